// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IScheduler {
    fun queue(action: () -> Unit)
    val isActive: Boolean get() = true
    fun flush() {}
}
