/*
 * Abstract base for markup models whose companion rebuilds an unrecognized subtype as an opaque
 * object that keeps its id and remaining bytes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId

abstract class RdMarkupModelBase : RdBindableBase() {
    
    companion object : IAbstractDeclaration<RdMarkupModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdMarkupModelBase  {
            val objectStartPosition = buffer.position
            val id = RdId.read(buffer)
            // Here size covers the whole object from objectStartPosition, id included. For
            // example, with a start of 100, a size of 20 and the id ending at 108, 12 bytes
            // remain.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdMarkupModelBase_Unknown(unknownId, unknownBytes).withId(id)
        }
        
    }
}
