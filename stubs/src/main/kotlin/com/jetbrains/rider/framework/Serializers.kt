// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import kotlin.reflect.KClass

/**
 * The registered marshallers by type id and by class. A polymorphic value is written as its type id, its size
 * and its body; an id that is not registered is read through the abstract declaration as an unknown instance.
 */
class Serializers : ISerializers {
    private val byId = HashMap<RdId, IMarshaller<*>>()
    private val byClass = HashMap<KClass<*>, IMarshaller<*>>()

    override fun register(serializer: IMarshaller<*>) = synchronized(this) {
        byId[serializer.id] = serializer
        byClass[serializer._type] = serializer
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> readPolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, abstractDeclaration: IAbstractDeclaration<T>?): T {
        val id = RdId.read(buffer)
        val size = buffer.readInt()
        val marshaller = synchronized(this) { byId[id] }
        if (marshaller == null) {
            abstractDeclaration ?: throw IllegalStateException("no serializer registered for type id $id")
            return abstractDeclaration.readUnknownInstance(ctx, buffer, id, size)
        }
        return marshaller.read(ctx, buffer) as T
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> writePolymorphic(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) {
        val marshaller = synchronized(this) { byClass[value::class] }
            ?: throw IllegalStateException("no serializer registered for ${value::class.qualifiedName}")
        val id = if (value is IUnknownInstance) value.unknownId else marshaller.id
        id.write(buffer)
        val sizePosition = buffer.position
        buffer.writeInt(0)
        (marshaller as IMarshaller<T>).write(ctx, buffer, value)
        val end = buffer.position
        buffer.position = sizePosition
        buffer.writeInt(end - sizePosition - 4)
        buffer.position = end
    }
}
