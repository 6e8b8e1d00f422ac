// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

/** A kept value; setting a different one fires its change. */
open class Property<T>(defaultValue: T) : IProperty<T> {
    override val change: Signal<T> = Signal()
    override var value: T = defaultValue
        set(newValue) {
            if (field == newValue) return
            field = newValue
            change.fire(newValue)
        }
}
