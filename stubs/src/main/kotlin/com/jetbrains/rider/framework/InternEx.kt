// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** A value sent once: a flag, the value when new, and its id; later only the flag and the id. */
fun <T : Any> SerializationCtx.readInterned(buffer: AbstractBuffer, readValueDelegate: (SerializationCtx, AbstractBuffer) -> T): T =
    readInternedValue(this, buffer, readValueDelegate)

fun <T : Any> SerializationCtx.writeInterned(buffer: AbstractBuffer, value: T, writeValueDelegate: (SerializationCtx, AbstractBuffer, T) -> Unit) =
    writeInternedValue(this, buffer, value, writeValueDelegate)

internal fun <T : Any> readInternedValue(ctx: SerializationCtx, buffer: AbstractBuffer, readValueDelegate: (SerializationCtx, AbstractBuffer) -> T): T {
    val root = ctx.internRoot ?: return readValueDelegate(ctx, buffer)
    return if (buffer.readBoolean()) {
        val value = readValueDelegate(ctx, buffer)
        root.setInternedCorrespondence(buffer.readInt(), value)
        value
    } else root.unInternValue(buffer.readInt())
}

internal fun <T : Any> writeInternedValue(ctx: SerializationCtx, buffer: AbstractBuffer, value: T, writeValueDelegate: (SerializationCtx, AbstractBuffer, T) -> Unit) {
    val root = ctx.internRoot ?: return writeValueDelegate(ctx, buffer, value)
    var id = root.tryGetInterned(value)
    buffer.writeBoolean(id < 0)
    if (id < 0) {
        writeValueDelegate(ctx, buffer, value)
        id = root.internValue(value)
    }
    buffer.writeInt(id)
}

fun SerializationCtx.readStringInterned(buffer: AbstractBuffer): String = readInterned(buffer) { _, b -> b.readString() }
fun SerializationCtx.writeStringInterned(buffer: AbstractBuffer, value: String) = writeInterned(buffer, value) { _, b, v -> b.writeString(v) }

/** A context whose values are interned in a table of their own. */
fun SerializationCtx.withInternRootHere(@Suppress("UNUSED_PARAMETER") isMaster: Boolean): SerializationCtx = SerializationCtx(serializers, IInternRoot())
