/*
 * Describes a line-marker highlighter that adds a thickness and a renderer side to the eight
 * fields it passes up to HighlighterModel. The companion object serializes all ten fields to and
 * from a framework buffer. equals and hashCode compare every field by value. print lists the
 * fields, and toString builds its text through print.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.print

class SimpleLineMarkerHighlighterModel (
    val thickness: Int,
    val side: com.jetbrains.ide.model.LineMarkerRendererSide,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: com.jetbrains.ide.model.DocumentVersion,
    textToHighlight: kotlin.String?,
    id: Long,
    attributeId: kotlin.String,
    start: Int,
    end: Int
)  : com.jetbrains.ide.model.HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) {
    
    /**
     * Marshaller for this type: read must consume fields in exactly the order write emits them.
     * The eight base fields come first, from layer through end, then thickness and side; any
     * reordering on one side only would misalign every later value in the buffer.
     */
    companion object : com.jetbrains.rider.framework.IMarshaller<com.jetbrains.ide.model.SimpleLineMarkerHighlighterModel> {
        override val _type: kotlin.reflect.KClass<com.jetbrains.ide.model.SimpleLineMarkerHighlighterModel> = com.jetbrains.ide.model.SimpleLineMarkerHighlighterModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer): com.jetbrains.ide.model.SimpleLineMarkerHighlighterModel  {
            // The local named layout holds the layer value, the first int written by write, and is
            // passed to the constructor in the layer position.
            val layout = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = com.jetbrains.ide.model.DocumentVersion.read(ctx, buffer)
            val textToHighlight = buffer.readNullable { buffer.readString() }
            val id = buffer.readLong()
            val internRoot = ctx.internRoot
            // When the context has an intern root, attributeId is preceded by a boolean flag. True
            // means the full string follows, then the intern index the writer assigned to it, and
            // the pair is recorded so later references resolve. False means only an index follows,
            // resolved against a pair recorded earlier. Without an intern root the plain string is
            // read, so both ends must agree on whether interning is in use.
            val attributeId = if (internRoot != null) {
                val readVal = buffer.readBool()
                if (readVal) {
                    val readValue = buffer.readString()
                    val internIndex = buffer.readInt()
                    internRoot.setInternedCorrespondence(internIndex, readValue)
                    readValue
                } else {
                    internRoot.unInternValue(buffer.readInt()) as kotlin.String
                }
            } else {
                buffer.readString()
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            val thickness = buffer.readInt()
            val side = buffer.readEnum<com.jetbrains.ide.model.LineMarkerRendererSide>()
            // Constructor arguments start with thickness and side even though they were read last,
            // because the constructor declares them before the base fields.
            return SimpleLineMarkerHighlighterModel(thickness, side, layout, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }
        
        override fun write(ctx: com.jetbrains.rider.framework.SerializationCtx, buffer: com.jetbrains.rider.framework.AbstractBuffer, value: com.jetbrains.ide.model.SimpleLineMarkerHighlighterModel)  {
            buffer.writeInt(value.layer)
            buffer.writeBool(value.isExactRange)
            com.jetbrains.ide.model.DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) }
            buffer.writeLong(value.id)
            val internRoot = ctx.internRoot
            if (internRoot != null) {
                // A negative result means attributeId has not been interned in this context yet,
                // which sets the flag to true. For example, the first model with attributeId "A"
                // writes true, "A" and its new index n; a later model with "A" writes false and
                // only n.
                val alreadyWritten = internRoot.tryGetInterned(value.attributeId)
                buffer.writeBool(alreadyWritten < 0)
                if (alreadyWritten < 0) {
                    buffer.writeString(value.attributeId)
                    val newlyInterned = internRoot.internValue(value.attributeId)
                    buffer.writeInt(newlyInterned)
                } else {
                    buffer.writeInt(alreadyWritten)
                }
            } else {
                buffer.writeString(value.attributeId)
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeInt(value.thickness)
            buffer.writeEnum(value.side)
        }
    }
    
    //custom equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any other class, including a subclass,
        // is never equal to this one.
        if (other?.let {it::class} != this::class) return false
        
        other as SimpleLineMarkerHighlighterModel
        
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
    
    //custom hashCode
    override fun hashCode(): Int  {
        // Folds the same ten fields that equals checks, in the same order, using a multiplier of
        // 31, so equal models get equal hashes. For example, with thickness 2 and side hash h, the
        // value after two steps is 2*31 + h. Int overflow wraps silently, and a null
        // textToHighlight contributes 0 through Kotlin's nullable hashCode.
        var __r = 0
        __r = __r * 31 + thickness.hashCode()
        __r = __r * 31 + side.hashCode()
        __r = __r * 31 + layer.hashCode()
        __r = __r * 31 + isExactRange.hashCode()
        __r = __r * 31 + documentVersion.hashCode()
        __r = __r * 31 + textToHighlight.hashCode()
        __r = __r * 31 + id.hashCode()
        __r = __r * 31 + attributeId.hashCode()
        __r = __r * 31 + start.hashCode()
        __r = __r * 31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: com.jetbrains.rider.util.string.PrettyPrinter)  {
        printer.println("SimpleLineMarkerHighlighterModel (")
        // Inside the indented block, each field prints as "name = value" followed by a line break,
        // in the same order as equals, between the header line and the closing parenthesis.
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
    
    override fun toString(): kotlin.String {
        // toString reuses print with a single-line printer, so its text lists the same fields in
        // the same order as print.
        val printer = com.jetbrains.rider.util.string.PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
