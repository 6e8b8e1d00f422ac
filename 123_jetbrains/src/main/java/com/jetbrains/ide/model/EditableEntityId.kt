/*
 * Abstract identifier for an editable entity, keyed by a file path, whose companion can rebuild
 * variants it does not recognise.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class EditableEntityId(val filePath: String) : IPrintable {

    companion object : IAbstractDeclaration<EditableEntityId> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): EditableEntityId  {
            val objectStartPosition = buffer.position
            val filePath = buffer.readString()
            // Keeps the rest of the object as raw bytes: with start 100, size 40 and a filePath
            // ending at 112, 28 bytes remain for the unknown instance.
            val unknownBytes = ByteArray((objectStartPosition + size) - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return EditableEntityId_Unknown(filePath, unknownId, unknownBytes)
        }

    }
    
}
