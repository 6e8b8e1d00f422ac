// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

import com.jetbrains.rider.util.lifetime.Lifetime

interface IAsyncSource<out T> : ISource<T> {
    fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) = advise(lifetime) { v -> scheduler.queue { handler(v) } }
}
