/*
 * Stores index keys as raw 8-byte longs, so read consumes exactly what save writes. Equality and
 * hashing follow plain Long values.
 */
package com.jetbrains.clones.index

import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput

object LongKeyDescriptor : KeyDescriptor<Long> {
    override fun getHashCode(value: Long) = value.hashCode()

    override fun isEqual(first: Long, second: Long) = first == second

    override fun save(out: DataOutput, value: Long) = out.writeLong(value)

    override fun read(input: DataInput) = input.readLong()
}
