// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

/** A value that may not be set yet; advising gets the current value first, if any. */
interface IOptPropertyView<out T : Any> : ISource<T> {
    val valueOrNull: T?
    val change: ISource<T>
    val hasValue: Boolean get() = valueOrNull != null
    val valueOrThrow: T get() = valueOrNull ?: throw IllegalStateException("no value")

    override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
        if (lifetime.isTerminated) return
        change.advise(lifetime, handler)
        valueOrNull?.let(handler)
    }
}
