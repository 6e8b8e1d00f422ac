// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.impl

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.Signal

/** The answer to a call, set once; advisers get it when it is set, or at once if it is. */
open class RdTask<T> {
    @Volatile
    var isSet: Boolean = false
        private set
    @Volatile
    private var result: T? = null
    private val done = Signal<T>()

    @Suppress("UNCHECKED_CAST")
    val value: T get() = if (isSet) result as T else throw IllegalStateException("the task has no result yet")

    fun set(value: T) {
        synchronized(this) {
            if (isSet) return
            result = value
            isSet = true
        }
        done.fire(value)
    }

    fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        done.advise(lifetime, handler)
        if (isSet) handler(value)
    }

    companion object {
        fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
    }
}
