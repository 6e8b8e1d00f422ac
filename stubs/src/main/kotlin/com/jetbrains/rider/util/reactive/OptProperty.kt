// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

/** A kept value that starts unset; setting a different one fires its change. */
open class OptProperty<T : Any> : IOptProperty<T> {
    override val change: Signal<T> = Signal()
    override var valueOrNull: T? = null
        protected set

    override fun set(newValue: T) {
        if (valueOrNull == newValue) return
        valueOrNull = newValue
        change.fire(newValue)
    }
}
