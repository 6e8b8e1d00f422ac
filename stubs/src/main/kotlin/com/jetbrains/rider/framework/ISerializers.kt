// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

interface ISerializers {
    fun register(serializer: IMarshaller<*>)
    fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, abstractDeclaration: IAbstractDeclaration<T>? = null): T
    fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T)
    /**
     * A null is marked by a leading flag here; the rd framework writes a null id instead.
     */
    fun <T : Any> readPolymorphicNullable(ctx: SerializationCtx, buffer: AbstractBuffer, abstractDeclaration: IAbstractDeclaration<T>? = null): T? =
        if (buffer.readBoolean()) readPolymorphic(ctx, buffer, abstractDeclaration) else null
    fun <T : Any> writePolymorphicNullable(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) {
        buffer.writeBoolean(value != null)
        if (value != null) writePolymorphic(ctx, buffer, value)
    }
}
