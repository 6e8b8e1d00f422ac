/*
 * Abstract base for highlighters, carrying a Long id, an attribute id string and start and end
 * offsets. Its companion decodes objects of unrecognized subtypes by reading these shared fields
 * and keeping the remaining bytes raw in a LightweightHighlighter_Unknown.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IAbstractDeclaration
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable

abstract class LightweightHighlighter (
    val id: Long,
    val attributeId: String,
    val start: Int,
    val end: Int
) : IPrintable {
    //companion
    
    companion object : IAbstractDeclaration<LightweightHighlighter> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): LightweightHighlighter  {
            val objectStartPosition = buffer.position
            val id = buffer.readLong()
            // When an intern root is present, a true flag means the string and its intern id
            // follow, and the pair is recorded in the root. A false flag means only an id follows,
            // and the value is looked up in the root.
            val attributeId = ctx.internRoot.let {
                if (it != null) {
                    if (buffer.readBoolean()) {
                        val value = buffer.readString()
                        val internId = buffer.readInt()
                        it.setInternedCorrespondence(internId, value)
                        value
                    }
                    else {
                        val result = it.unInternValue<String>(buffer.readInt()) as String
                        result
                    }
                }
                else {
                    buffer.readString()
                }
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            
            // the remaining bytes of this object belong to fields of an unknown subtype
            val arraySize = objectStartPosition + size - buffer.position
            val unknownBytes = ByteArray(arraySize)
            buffer.readByteArrayRaw(unknownBytes)
            return LightweightHighlighter_Unknown(id, attributeId, start, end, unknownId, unknownBytes)
        }
    }
}
