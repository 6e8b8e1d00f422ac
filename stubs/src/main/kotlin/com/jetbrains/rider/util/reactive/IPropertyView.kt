// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A value and its changes; advising gets the current value first. */
interface IPropertyView<out T> : ISource<T> {
    val value: T
    val change: ISource<T>

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        handler(value)
    }
}
