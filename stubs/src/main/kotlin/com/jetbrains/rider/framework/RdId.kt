// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** The id of an entity or a type: a 64-bit hash. */
data class RdId(val hash: Long) {
    val isNull: Boolean get() = hash == 0L

    fun mix(tail: String): RdId = RdId(tail.getPlatformIndependentHash(hash))
    fun mix(tail: Int): RdId = RdId(hash * 31 + tail)
    fun mix(tail: Long): RdId = RdId(hash * 31 + tail)
    fun notNull(): RdId = also { require(!isNull) { "id is null" } }
    fun write(buffer: AbstractBuffer) = buffer.writeLong(hash)

    override fun toString(): String = hash.toString()

    companion object {
        val Null = RdId(0)
        fun read(buffer: AbstractBuffer): RdId = RdId(buffer.readLong())
    }
}
