// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** Bytes written and read back in order, over a growing array. */
open class AbstractBuffer(initialSize: Int = 64) {
    private var data = ByteArray(initialSize)
    private var size = 0

    /** Where the next read or write happens. */
    var position: Int = 0

    fun rewind() { position = 0 }
    fun getArray(): ByteArray = data.copyOf(size)

    private fun ensure(n: Int) {
        if (position + n > data.size) data = data.copyOf(maxOf(data.size * 2, position + n))
    }

    private fun put(b: ByteArray) {
        ensure(b.size)
        System.arraycopy(b, 0, data, position, b.size)
        position += b.size
        if (position > size) size = position
    }

    private fun take(n: Int): ByteArray {
        if (position + n > size) throw IndexOutOfBoundsException("read past the end: $position + $n > $size")
        return data.copyOfRange(position, position + n).also { position += n }
    }

    private fun bb(n: Int) = java.nio.ByteBuffer.allocate(n)

    fun writeByte(v: Byte) = put(byteArrayOf(v))
    fun readByte(): Byte = take(1)[0]
    /**
     * ByteBuffer writes in big-endian order here, unlike the rd framework's buffer, which uses the
     * machine's native order.
     */
    fun writeInt(v: Int) = put(bb(4).putInt(v).array())
    fun readInt(): Int = java.nio.ByteBuffer.wrap(take(4)).int
    fun writeLong(v: Long) = put(bb(8).putLong(v).array())
    fun readLong(): Long = java.nio.ByteBuffer.wrap(take(8)).long
    fun writeDouble(v: Double) = writeLong(v.toRawBits())
    fun readDouble(): Double = Double.fromBits(readLong())
    fun writeFloat(v: Float) = writeInt(v.toRawBits())
    fun readFloat(): Float = Float.fromBits(readInt())
    fun writeChar(v: Char) = put(bb(2).putChar(v).array())
    fun readChar(): Char = java.nio.ByteBuffer.wrap(take(2)).char
    fun writeBoolean(v: Boolean) = writeByte(if (v) 1 else 0)
    fun readBoolean(): Boolean = readByte() != 0.toByte()

    /**
     * Writes the UTF-8 byte count and then the bytes, unlike the rd framework's buffer, which
     * writes the char count and then two-byte chars.
     */
    fun writeString(v: String) {
        val b = v.toByteArray(Charsets.UTF_8)
        writeInt(b.size)
        put(b)
    }

    fun readString(): String = String(take(readInt()), Charsets.UTF_8)

    fun readBool(): Boolean = readBoolean()
    fun writeBool(v: Boolean) = writeBoolean(v)

    inline fun <T> readList(elemReader: () -> T): List<T> = List(readInt()) { elemReader() }

    inline fun <T> writeList(value: List<T>, elemWriter: (T) -> Unit) {
        writeInt(value.size)
        value.forEach(elemWriter)
    }

    inline fun <reified T : Enum<T>> readEnum(): T {
        val ordinal = readInt()
        val values = enumValues<T>()
        require(ordinal in values.indices) { "'$ordinal' not in range of ${T::class.simpleName} values" }
        return values[ordinal]
    }

    fun <T : Enum<T>> writeEnum(value: T) = writeInt(value.ordinal)

    fun writeByteArrayRaw(v: ByteArray) = put(v)
    fun readByteArrayRaw(into: ByteArray) { take(into.size).copyInto(into) }

    fun writeByteArray(v: ByteArray) { writeInt(v.size); put(v) }
    fun readByteArray(): ByteArray = take(readInt())
}
