// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import kotlin.reflect.KClass

/** Marshallers of the plain types. */
object FrameworkMarshallers {
    fun <T : Any> create(type: KClass<T>, reader: (SerializationCtx, AbstractBuffer) -> T, writer: (SerializationCtx, AbstractBuffer, T) -> Unit): IMarshaller<T> =
        object : IMarshaller<T> {
            override val _type: KClass<*> = type
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T = reader(ctx, buffer)
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T) = writer(ctx, buffer, value)
        }

    inline fun <reified T : Any> create(noinline reader: (SerializationCtx, AbstractBuffer) -> T, noinline writer: (SerializationCtx, AbstractBuffer, T) -> Unit): IMarshaller<T> =
        create(T::class, reader, writer)

    /**
     * Each marshaller's id here comes from its type name's hash, unlike the rd framework, which
     * gives these plain marshallers fixed predefined ids.
     */
    @JvmField val Int: IMarshaller<kotlin.Int> = create({ _, b -> b.readInt() }, { _, b, v -> b.writeInt(v) })
    @JvmField val Long: IMarshaller<kotlin.Long> = create({ _, b -> b.readLong() }, { _, b, v -> b.writeLong(v) })
    @JvmField val Double: IMarshaller<kotlin.Double> = create({ _, b -> b.readDouble() }, { _, b, v -> b.writeDouble(v) })
    @JvmField val Char: IMarshaller<kotlin.Char> = create({ _, b -> b.readChar() }, { _, b, v -> b.writeChar(v) })
    @JvmField val Bool: IMarshaller<Boolean> = create({ _, b -> b.readBoolean() }, { _, b, v -> b.writeBoolean(v) })
    @JvmField val Void: IMarshaller<Unit> = create({ _, _ -> Unit }, { _, _, _ -> })
    @JvmField val String: IMarshaller<kotlin.String> = create({ _, b -> b.readString() }, { _, b, v -> b.writeString(v) })

    val int get() = Int
    val long get() = Long
    val double get() = Double
    val char get() = Char
    val bool get() = Bool
    val void get() = Void
    val string get() = String
}
