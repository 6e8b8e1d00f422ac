/*
 * Carries a line-marker highlight: the base highlighter fields plus a thickness and a side. Its
 * companion object acts as the marshaller and reads and writes the fields in one fixed order. The
 * eight inherited fields go first, then thickness, then side, so read and write must be changed
 * together whenever a field is added or moved. equals, hashCode and print each cover the same ten
 * fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Only thickness and side are stored in this class; the other eight arguments are handed straight
 * to HighlighterModel.
 */
class LineMarkerHighlighterModel (
    val thickness: Int,
    val side: LineMarkerRendererSide,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel (layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)  {
    
    /**
     * Because the companion implements IMarshaller, LineMarkerHighlighterModel.read and
     * LineMarkerHighlighterModel.write serve as this type's serializer, with _type naming the
     * class it handles.
     */
    companion object : IMarshaller<LineMarkerHighlighterModel> {
        override val _type: KClass<LineMarkerHighlighterModel> = LineMarkerHighlighterModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerHighlighterModel  {
            // Each read here must match the write at the same position below; reading one field
            // out of order shifts every field after it.
            val layer = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // readNullable pairs with writeNullable in write, so a null textToHighlight comes back
            // as null rather than an empty string.
            val textToHighlight = buffer.readNullable{ buffer.readString() }
            val id = buffer.readLong()
            // attributeId is interned when the context has an intern root
            val attributeId = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            val start = buffer.readInt()
            val end = buffer.readInt()
            // thickness and side are read last, although they are the first constructor
            // parameters; the constructor call below puts them back in parameter order.
            val thickness = buffer.readInt()
            val side = buffer.readEnum<LineMarkerRendererSide>()
            return LineMarkerHighlighterModel(thickness, side, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerHighlighterModel)  {
            buffer.writeInt(value.layer)
            buffer.writeBool(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) } 
            buffer.writeLong(value.id)
            // This must stay paired with readInterned in read, so both sides agree on how
            // attributeId is encoded for the given ctx.
            ctx.writeInterned(buffer, value.attributeId) { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeInt(value.thickness)
            buffer.writeEnum(value.side)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes, not using "is", means a subclass instance with equal fields is
        // never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as LineMarkerHighlighterModel
        
        if (thickness != other.thickness) return false
        if (side != other.side) return false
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
        // Classic 31-multiplier hash over the same fields equals checks, so equal objects always
        // give equal hashes; for example, 0*31 + thickness 2 gives 2, and then 2*31 + side's hash
        // continues the chain.
        var __r = 0
        __r = __r*31 + thickness.hashCode()
        __r = __r*31 + side.hashCode()
        __r = __r*31 + layer.hashCode()
        __r = __r*31 + isExactRange.hashCode()
        __r = __r*31 + documentVersion.hashCode()
        // A null textToHighlight adds 0, matching equals, which treats two nulls as equal.
        __r = __r*31 + if (textToHighlight != null) textToHighlight.hashCode() else 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LineMarkerHighlighterModel (")
        // Inside indent, each field is printed as "name = value" on its own line.
        printer.indent {
            print("thickness = "); thickness.print(printer); println()
            print("side = "); side.print(printer); println()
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

    /**
     * singleLine makes the printer emit everything on one line, so toString reuses print without
     * its line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
