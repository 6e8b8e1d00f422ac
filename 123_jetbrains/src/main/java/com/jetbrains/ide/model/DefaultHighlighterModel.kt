/*
 * Passes all eight constructor values straight to HighlighterModel and adds a companion
 * marshaller, value equality, hashing and printing. write emits layer, isExactRange,
 * documentVersion (through DocumentVersion's own marshaller), textToHighlight as a presence flag
 * plus string, then id, attributeId, start and end. read consumes them in exactly that order, so
 * any change to one side must be mirrored on the other. Only attributeId goes through the
 * context's intern table when one exists, letting a repeated string travel as an integer id.
 * equals, hashCode and print all cover the same eight fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class DefaultHighlighterModel (
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel (
    layer,
    isExactRange,
    documentVersion,
    textToHighlight,
    id,
    attributeId,
    start,
    end
) {
    //companion
    
    companion object : IMarshaller<DefaultHighlighterModel> {
        override val _type: KClass<DefaultHighlighterModel> = DefaultHighlighterModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultHighlighterModel  {
            val layer = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // Mirrors writeNullable on the write side: a Boolean flag first, then the string only
            // when the flag is true; false yields null.
            val textToHighlight = if (buffer.readBool()) buffer.readString() else null
            val id = buffer.readLong()
            val attributeId = run {
                val internRoot = ctx.internRoot
                // Without an intern root the value is a plain string; reader and writer must agree
                // on whether a root is present, because the two encodings differ.
                if (internRoot != null) {
                    val isNewValue = buffer.readBool()
                    // A new value arrives as the string followed by the id the writer assigned;
                    // recording that pairing lets later occurrences arrive as the id alone.
                    if (isNewValue) {
                        val value = buffer.readString()
                        val internedId = buffer.readInt()
                        internRoot.setInternedCorrespondence(internedId, value)
                        value
                    } else {
                        val internedId = buffer.readInt()
                        // A known value arrives as just the id, resolved against pairings recorded
                        // by earlier reads; the cast expects a String under that id.
                        internRoot.unInternValue(internedId) as String
                    }
                } else {
                    buffer.readString()
                }
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            return DefaultHighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) 
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultHighlighterModel)  {
            buffer.writeInt(value.layer)
            buffer.writeBool(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) }
            buffer.writeLong(value.id)
            run {
                // This value shadows the method's value parameter: inside the block it is the
                // attributeId string.
                val value = value.attributeId
                val internRoot = ctx.internRoot
            
                if (internRoot != null) {
                    val alreadyInternedId = internRoot.tryGetInterned(value)
                    // A negative result means the string has no id yet; for example -1 writes
                    // true, the string, then a newly assigned id, while 7 writes false and then 7.
                    val isNewValue = alreadyInternedId < 0
                    buffer.writeBool(isNewValue)
                    if (isNewValue) {
                        buffer.writeString(value)
                        // The id is interned and written after the string, matching the reader,
                        // which takes the string before the id.
                        val internedId = internRoot.internValue(value)
                        buffer.writeInt(internedId)
                    } else {
                        buffer.writeInt(alreadyInternedId)
                    }
                } else {
                    buffer.writeString(value)
                }
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a different HighlighterModel subclass with
        // identical fields is not equal.
        if (other == null || other::class != this::class) return false
        
        other as DefaultHighlighterModel
        
        if (layer != other.layer) return false
        if (isExactRange != other.isExactRange) return false
        if (documentVersion != other.documentVersion) return false
        if (textToHighlight != other.textToHighlight) return false
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Base-31 polynomial over the same fields equals compares, in the same order, so equal
        // objects hash equally; a null textToHighlight contributes 0.
        var __r = 0
        __r = __r*31 + layer.hashCode()
        __r = __r*31 + isExactRange.hashCode()
        __r = __r*31 + documentVersion.hashCode()
        __r = __r*31 + if (textToHighlight != null) textToHighlight.hashCode() else 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DefaultHighlighterModel (")
        printer.indent {
            print("layer = "); layer.print(printer); println()
            print("isExactRange = "); isExactRange.print(printer); println()
            print("documentVersion = "); documentVersion.print(printer); println()
            print("textToHighlight = "); textToHighlight.print(printer); println()
            print("id = "); id.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString(): String {
        // Reuses print with a single-line printer, so toString shows the same fields as print
        // without line breaks.
        return PrettyPrinter().singleLine().also { print(it) }.toString()
    }
}
