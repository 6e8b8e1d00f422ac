/*
 * Declares the abstract highlighter that adds a layer, an exact-range flag, a document version and
 * optional text to LightweightHighlighter's id, attribute id and range. Its companion rebuilds an
 * instance whose concrete subtype id is not known, reading the shared fields in declaration order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readNullable

abstract class HighlighterModel (
    val layer: Int,
    val isExactRange: Boolean,
    val documentVersion: com.jetbrains.ide.model.DocumentVersion,
    val textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : LightweightHighlighter(id, attributeId, start, end) {
    //companion
    
    companion object : IAbstractDeclaration<HighlighterModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): HighlighterModel  {
            val objectStartPosition = buffer.position
            val layer = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // Fields are read in the same order as the constructor parameters; textToHighlight may
            // be null, and attributeId is read through the context's interning.
            val textToHighlight = buffer.readNullable { buffer.readString() }
            val id = buffer.readLong()
            val attributeId = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            val start = buffer.readInt()
            val end = buffer.readInt()
            // Any bytes left within the object's declared size are kept raw. For example, a start
            // of 100, a size of 40 and a position of 132 leave 8 bytes.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position); buffer.readByteArrayRaw(unknownBytes)
            return HighlighterModel_Unknown(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end, unknownId, unknownBytes)
        }
        
        
    }
}
