/*
 * Defines the base type for highlighter registry models and how to rebuild one whose type id the
 * reader does not recognize. Such an instance becomes an AbstractRegistryModel_Unknown that keeps
 * its id and raw payload.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.withId

abstract class AbstractRegistryModel : com.jetbrains.rider.framework.base.RdBindableBase() {
    companion object : com.jetbrains.rider.framework.IAbstractDeclaration<AbstractRegistryModel> {
        override fun readUnknownInstance(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer, unknownId: RdId, size: Int): AbstractRegistryModel  {
            val objectStartPosition = buffer.position
            val id = RdId.read(buffer)
            // The size counts from objectStartPosition, so the bytes the id used are subtracted.
            // For example, with a start of 100, a size of 20 and an id taking 8 bytes, the
            // position is 108 and 12 bytes remain.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return AbstractRegistryModel_Unknown(unknownId, unknownBytes).withId(id)
        }


    }
}
