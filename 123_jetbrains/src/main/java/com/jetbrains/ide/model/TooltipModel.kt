/*
 * Abstract base for printable tooltip models. Its companion lets deserialization fall back to raw
 * bytes when it meets a subtype id it does not recognise.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class TooltipModel (
) : IPrintable {
    //companion
    
    companion object : IAbstractDeclaration<TooltipModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TooltipModel  {
            val objectStartPosition = buffer.position
            // objectStartPosition still equals buffer.position here, so the array is exactly size
            // bytes long; for example, a size of 12 reads a 12-byte payload, which is kept
            // together with unknownId.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return TooltipModel_Unknown (unknownId, unknownBytes)
        }
        
    }
    
}
