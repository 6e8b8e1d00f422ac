/*
 * Abstract base for icon values, whose companion handles instances with a type id the reader does
 * not know.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class Icon(
) : IPrintable {
    companion object : IAbstractDeclaration<Icon> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): Icon  {
            val objectStartPosition = buffer.position
            // The position has not moved since it was saved, so the array is exactly size bytes
            // long; all of them are read raw and kept with the id.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return Icon_Unknown(unknownId, unknownBytes)
        }
        
    }
}
