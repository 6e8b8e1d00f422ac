/*
 * Describes a foldable highlighter region: a HighlighterModel that also carries placeholder text
 * and a flag for whether the region starts collapsed. The companion marshaller turns an instance
 * into a flat sequence of buffer fields and back. Read must consume exactly the order that write
 * produces: the base highlighter fields first, then the two folding fields last. Equality, hashing
 * and pretty printing each walk all ten fields, and toString reuses the pretty printer in
 * single-line mode.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Only placeholderText and collapsedByDefault are stored here; the remaining parameters go
 * straight to the HighlighterModel constructor.
 */
class FoldingHighlighterModel (
    val placeholderText: String,
    val collapsedByDefault: Boolean,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)  {

    /**
     * The companion object is the marshaller, so this type is read and written through
     * FoldingHighlighterModel.read and FoldingHighlighterModel.write.
     */
    companion object : IMarshaller<FoldingHighlighterModel> {
        override val _type: KClass<FoldingHighlighterModel> = FoldingHighlighterModel::class

        /**
         * Fields are read in wire order, which differs from the constructor order: the folding
         * fields come last on the wire but first in the constructor call.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FoldingHighlighterModel  {
            val layer = buffer.readInt()
            val isExactRange = buffer.readBoolean()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // A false flag means the text was null and no string follows, matching the flag that
            // writeNullable puts out on the write side.
            val textToHighlight = if (buffer.readBoolean()) buffer.readString() else null
            val id = buffer.readLong()
            // interned string: a new value is sent with its id, a known one only by id
            val attributeId = run { 
                // Without an intern root the value travels as a plain string, so both ends must
                // agree on whether interning is active, or every later field is misread.
                val intern = ctx.internRoot
                if (intern != null)
                {
                    if (buffer.readBoolean()) {
                        val value = buffer.readString()
                        val internId = buffer.readInt()
                        // Records the pairing so that later values sent only by id can be resolved
                        // by unInternValue.
                        intern.setInternedCorrespondence(internId, value)
                        value
                    } else intern.unInternValue<String>(buffer.readInt())
                }
                else buffer.readString() 
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            val placeholderText = buffer.readString()
            val collapsedByDefault = buffer.readBoolean()
            return FoldingHighlighterModel(placeholderText, collapsedByDefault, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FoldingHighlighterModel)  {
            buffer.writeInt(value.layer)
            buffer.writeBoolean(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) {  buffer.writeString(it) }
            buffer.writeLong(value.id)
            value.attributeId.apply {
                val intern = ctx.internRoot
                if (intern != null) 
                {
                    // A negative result means this string has not yet been interned in this
                    // context.
                    var alreadyInternedId = intern.tryGetInterned(this)
                    val isNewValue = alreadyInternedId < 0
                    buffer.writeBoolean(isNewValue)
                    if (isNewValue) {
                        buffer.writeString(this)
                        // A new string is followed by the id that internValue assigns. The first
                        // time a given attribute is sent, the reader gets true, the text and its
                        // id; later sends carry false and the id only.
                        alreadyInternedId = intern.internValue(this)
                    }
                    buffer.writeInt(alreadyInternedId)
                } else buffer.writeString(this)
            }

            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeString(value.placeholderText)
            buffer.writeBoolean(value.collapsedByDefault)
            
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means an instance of the base HighlighterModel or of any subclass
        // is never equal to this one, even when all field values match.
        if (other == null || other::class != this::class) return false
        
        other as FoldingHighlighterModel
        
        if (placeholderText != other.placeholderText) return false
        if (collapsedByDefault != other.collapsedByDefault) return false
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
    override fun hashCode(): Int  {
        var __r = 0
        // Folds every field that equals compares, using multiplier 31, which keeps hashCode
        // consistent with equals.
        __r = __r*31 + placeholderText.hashCode()
        __r = __r*31 + collapsedByDefault.hashCode()
        __r = __r*31 + layer.hashCode()
        __r = __r*31 + isExactRange.hashCode()
        __r = __r*31 + documentVersion.hashCode()
        // A null textToHighlight contributes 0 instead of calling hashCode on null.
        __r = __r*31 + if (textToHighlight != null) textToHighlight.hashCode() else 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FoldingHighlighterModel (")
        printer.indent {
            print("placeholderText = "); placeholderText.print(printer); println()
            print("collapsedByDefault = "); collapsedByDefault.print(printer); println()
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
        // Single-line mode makes the result one line that lists the same fields as print.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
