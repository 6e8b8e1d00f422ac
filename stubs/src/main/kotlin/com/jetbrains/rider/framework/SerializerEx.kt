// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

@JvmName("nullableOf")
fun <T : Any> ISerializer<T>.nullable(): ISerializer<T?> {
    val inner = this
    return object : ISerializer<T?> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): T? = buffer.readNullable { inner.read(ctx, buffer) }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: T?) = buffer.writeNullable(value) { inner.write(ctx, buffer, it) }
    }
}

@JvmName("listOf")
fun <T> ISerializer<T>.list(): ISerializer<List<T>> {
    val inner = this
    return object : ISerializer<List<T>> {
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<T> = buffer.readList { inner.read(ctx, buffer) }
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<T>) = buffer.writeList(value) { inner.write(ctx, buffer, it) }
    }
}

fun <T : Any> nullable(inner: ISerializer<T>): ISerializer<T?> = inner.nullable()

fun <T> list(inner: ISerializer<T>): ISerializer<List<T>> = inner.list()

val <T : Any> ISerializer<T>.nullable: ISerializer<T?> get() = nullable()
