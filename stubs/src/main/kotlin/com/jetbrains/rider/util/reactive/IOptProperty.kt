// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IOptProperty<T : Any> : IOptPropertyView<T> {
    fun set(newValue: T)
}
