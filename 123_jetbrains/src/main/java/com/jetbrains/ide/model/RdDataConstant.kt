/*
 * Abstract printable base whose companion rebuilds instances of unrecognized subtypes as
 * RdDataConstant_Unknown, keeping their raw bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class RdDataConstant : IPrintable {
    //companion
    
    companion object : IAbstractDeclaration<RdDataConstant> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdDataConstant  {
            val objectStartPosition = buffer.position
            // The position is captured just before this line, so the length reduces to size; for a
            // size of 12, the array receives the next 12 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdDataConstant_Unknown(unknownId, unknownBytes)
        }
        
    }
}
