/*
 * Abstract base for the popup view models. Its companion rebuilds an instance whose subtype is
 * unknown on this side as a ProtoViewModel_Unknown that holds the instance's id and its unread
 * bytes.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId

abstract class ProtoViewModel : RdBindableBase() {
    //companion
    
    companion object : IAbstractDeclaration<ProtoViewModel> {
        // Keeps the remaining raw bytes of an instance whose concrete type is not known here
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ProtoViewModel  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            // size counts from the object start, so the bytes left are size minus what the id
            // used: start 100, size 20 and the id ending at 108 give 12 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position); buffer.readByteArrayRaw(unknownBytes)
            return ProtoViewModel_Unknown(unknownId, unknownBytes).withId(_id)
        }
        
        
    }
}
