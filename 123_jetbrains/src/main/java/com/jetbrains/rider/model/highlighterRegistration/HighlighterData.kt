/*
 * Serializes a pair of strings, data and attributeId, to and from a buffer, and offers field-wise
 * equality, hashing and pretty printing. read must consume exactly what write produces. When the
 * context has an intern root, attributeId travels as a flag, then either the string plus its id or
 * only an id. Both sides must agree on whether an intern root exists, or the fields after data are
 * read as the wrong types.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlighterData (
    val data : String,
    val attributeId : String
) : IPrintable {
    
    companion object : IMarshaller<HighlighterData> {
        @Suppress("UNCHECKED_CAST")
        override val _type : KClass<HighlighterData> = HighlighterData::class
        
        @Suppress("DuplicatedCode")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterData  {
            // data is read first and never interned, matching the first write in write.
            val data = buffer.readString()
            val attributeId: String
            val _localInternTable = ctx.internRoot
            // A true flag means the string follows, then the id it was interned under; recording
            // that pair lets later values send only the id.
            if (_localInternTable != null) {
                val hasNewValue = buffer.readBoolean()
                if (hasNewValue) {
                    attributeId = buffer.readString()
                    val id = buffer.readInt()
                    _localInternTable.setInternedCorrespondence(id, attributeId)
                }
                else {
                    val id = buffer.readInt()
                    // The id must have been registered by an earlier value in the same stream; the
                    // cast assumes the interned value is a String.
                    attributeId = _localInternTable.unInternValue(id) as String
                }
            }
            else {
                attributeId = buffer.readString()
            }
            return HighlighterData(data, attributeId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterData)  {
            buffer.writeString(value.data)
            val _localInternTable = ctx.internRoot
            if (_localInternTable != null) {
                // A negative result means the string is not interned yet. For example, -1 gives
                // flag true, the string, then the id returned by internValue, while an existing id
                // such as 3 gives flag false and just 3.
                var attributeIdCorrespondenceId = _localInternTable.tryGetInterned(value.attributeId)
                val hasNewAttributeId = (attributeIdCorrespondenceId < 0)
                buffer.writeBoolean(hasNewAttributeId)
                if (hasNewAttributeId) {
                    buffer.writeString(value.attributeId)
                    attributeIdCorrespondenceId = _localInternTable.internValue(value.attributeId)
                }
                // The id is written in both branches, so read reads an int after the flag either
                // way.
                buffer.writeInt(attributeIdCorrespondenceId)
            }
            else {
                // Without an intern root only the plain string is written, and the reader must
                // also have no intern root.
                buffer.writeString(value.attributeId)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as HighlighterData
        
        if (data != other.data) return false
        if (attributeId != other.attributeId) return false
        
        return true
    }

    /**
     * Starting from 0, this gives 31 * data.hashCode() + attributeId.hashCode().
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + data.hashCode()
        result = result * 31 + attributeId.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterData (")
        printer.indent {
            print("data = "); data.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
        }
        printer.print(")")
    }
}
