// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface ISerializer<T> {
    fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T
    fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
}
