// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface ISignal<T> : ISource<T> {
    fun fire(value: T)
}
