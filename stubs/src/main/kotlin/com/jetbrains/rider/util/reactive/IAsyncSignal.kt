// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IAsyncSignal<T> : ISignal<T>, IAsyncSource<T>
