// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** Values sent once and then named by id: writing gives a value its id, reading keeps the id's value. */
open class IInternRoot {
    private val ids = HashMap<Any, Int>()
    private val values = HashMap<Int, Any>()

    fun tryGetInterned(value: Any): Int = synchronized(this) { ids[value] ?: -1 }

    fun internValue(value: Any): Int = synchronized(this) { ids.getOrPut(value) { ids.size * 2 } }

    fun setInternedCorrespondence(id: Int, value: Any) = synchronized(this) { values[id] = value }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> unInternValue(id: Int): T = synchronized(this) { values[id] ?: error("no value interned under $id") } as T
}
