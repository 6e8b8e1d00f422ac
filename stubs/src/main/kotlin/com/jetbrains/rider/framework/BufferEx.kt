// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

fun AbstractBuffer.readBool(): Boolean = readBoolean()
fun AbstractBuffer.writeBool(value: Boolean) = writeBoolean(value)
fun AbstractBuffer.readVoid() {}
fun AbstractBuffer.writeVoid(@Suppress("UNUSED_PARAMETER") value: Unit) {}

inline fun <T : Any> AbstractBuffer.readNullable(inner: () -> T): T? = if (readBoolean()) inner() else null

inline fun <T : Any> AbstractBuffer.writeNullable(value: T?, elemWriter: (T) -> Unit) {
    writeBoolean(value != null)
    if (value != null) elemWriter(value)
}

@JvmName("writeNullableTo")
inline fun <T : Any> writeNullable(buffer: AbstractBuffer, value: T?, elemWriter: (T) -> Unit) = buffer.writeNullable(value, elemWriter)

inline fun <T> AbstractBuffer.readList(elemReader: () -> T): List<T> = List(readInt()) { elemReader() }

inline fun <T> AbstractBuffer.writeList(value: List<T>, elemWriter: (T) -> Unit) {
    writeInt(value.size)
    value.forEach(elemWriter)
}

inline fun <reified T : Enum<T>> AbstractBuffer.readEnum(): T {
    val ordinal = readInt()
    val values = enumValues<T>()
    require(ordinal in values.indices) { "'$ordinal' not in range of ${T::class.simpleName} values" }
    return values[ordinal]
}

fun <T : Enum<T>> AbstractBuffer.writeEnum(value: T) = writeInt(value.ordinal)
