/*
 * Abstract base for predefined values, whose companion keeps a value of an unrecognized type id as
 * raw bytes rather than failing.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class PredefinedValue : IPrintable {
    companion object : IAbstractDeclaration<PredefinedValue> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): PredefinedValue  {
            val objectStartPosition = buffer.position
            // The position is taken just before, so the array length is exactly size; with size
            // 12, twelve bytes are copied.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return PredefinedValue_Unknown(unknownId, unknownBytes)
        }
    }
}
