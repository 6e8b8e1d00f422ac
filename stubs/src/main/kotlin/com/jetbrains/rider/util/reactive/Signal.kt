// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** Hands each fired value to the handlers whose lifetimes have not ended. */
open class Signal<T> : IAsyncSignal<T> {
    private val handlers = ArrayList<Pair<Lifetime, (T) -> Unit>>()

    override fun fire(value: T) {
        val current = synchronized(handlers) { handlers.removeIf { it.first.isTerminated }; handlers.toList() }
        current.forEach { if (!it.first.isTerminated) it.second(value) }
    }

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        val entry = lifetime to handler
        synchronized(handlers) { handlers.add(entry) }
        lifetime.add { synchronized(handlers) { handlers.remove(entry) } }
    }
}
