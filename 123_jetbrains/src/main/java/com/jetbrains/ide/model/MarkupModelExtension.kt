/*
 * Serves as the abstract base of markup model extensions, each carrying a string key. It lets a
 * reader accept an extension whose concrete type it does not know by keeping that object's
 * remaining bytes raw.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId

abstract class MarkupModelExtension(val key: String) : RdBindableBase() {
    companion object : IAbstractDeclaration<MarkupModelExtension> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): MarkupModelExtension  {
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val key = buffer.readString()
            // Bytes left = start + size - current position; e.g. start 100, size 40 and 20 bytes
            // used by id and key leave 20.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return MarkupModelExtension_Unknown(key, unknownId, unknownBytes).withId(_id)
        }
        
        
    }
}
