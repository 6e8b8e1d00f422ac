// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** What reading and writing need: the serializers, and the intern table where values are sent once. */
class SerializationCtx(val serializers: ISerializers, val internRoot: IInternRoot? = null) {
    fun <T : Any> readInterned(buffer: AbstractBuffer, readValueDelegate: (SerializationCtx, AbstractBuffer) -> T): T =
        readInternedValue(this, buffer, readValueDelegate)

    fun <T : Any> writeInterned(buffer: AbstractBuffer, value: T, writeValueDelegate: (SerializationCtx, AbstractBuffer, T) -> Unit) =
        writeInternedValue(this, buffer, value, writeValueDelegate)

    fun <T : Any> writeInterned(buffer: AbstractBuffer, value: T, writeValueDelegate: (SerializationCtx, AbstractBuffer) -> Unit) =
        writeInternedValue(this, buffer, value) { c, b, _ -> writeValueDelegate(c, b) }

    fun readStringInterned(buffer: AbstractBuffer): String = readInterned(buffer) { _, b -> b.readString() }
    fun writeStringInterned(buffer: AbstractBuffer, value: String) = writeInterned(buffer, value) { _, b, v: String -> b.writeString(v) }
}
