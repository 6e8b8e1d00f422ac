// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface IAbstractDeclaration<T> {
    fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): T
}
