// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IProperty<T> : IPropertyView<T> {
    override var value: T
    fun set(newValue: T) { value = newValue }
}
