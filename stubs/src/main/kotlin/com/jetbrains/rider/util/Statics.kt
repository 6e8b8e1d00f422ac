// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util

/** A stack of values of one kind, shared by the process; the value pushed last is the current one. */
class Statics<T : Any>(private val type: Class<*> = Any::class.java) {
    fun push(value: T) {
        synchronized(stacks) { stacks.getOrPut(type) { ArrayList() }.add(value) }
    }

    @Suppress("UNCHECKED_CAST")
    val current: T? get() = synchronized(stacks) { stacks[type]?.lastOrNull() as T? }

    private companion object {
        val stacks = HashMap<Class<*>, MutableList<Any>>()
    }
}
