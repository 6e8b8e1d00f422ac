/*
 * Defines an immutable value describing a gutter mark highlighter. It adds an icon, a priority
 * list, an optional tooltip and a navigable flag to the base highlighter's layer, range, document
 * version, id and attribute id. Equality and hashing cover all twelve fields, including those of
 * the base class. The companion marshaller writes the base fields first and its own fields after
 * them, and read must consume them in exactly that order. When the context has an intern root,
 * attributeId is sent in full once and afterwards only as an int id.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class GutterMarkHighlighterModel(
    val icon: Icon,
    val priority: List<Long>,
    val tooltip: String?,
    val isNavigatable: Boolean,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
{
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class comparison means an instance of a subclass never equals a
        // GutterMarkHighlighterModel, even with identical fields.
        if (other == null || this::class != other::class) return false
        
        other as GutterMarkHighlighterModel
        if (icon != other.icon) return false
        // List equality compares element by element, so the same priorities in a different order
        // are unequal.
        if (priority != other.priority) return false
        if (tooltip != other.tooltip) return false
        if (isNavigatable != other.isNavigatable) return false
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
        // Each field is folded in with multiplier 31 in the same order as equals, so equal models
        // always produce equal hashes.
        var __r = 0
        __r = __r*31 + icon.hashCode()
        __r = __r*31 + priority.hashCode()
        // A null optional field contributes 0 to the hash.
        __r = __r*31 + if (tooltip != null) tooltip.hashCode() else 0
        __r = __r*31 + isNavigatable.hashCode()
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
    override fun print(printer: PrettyPrinter) {
        printer.println("GutterMarkHighlighterModel (")
        printer.indent {
            print("icon = "); icon.print(printer); println()
            print("priority = "); priority.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            print("isNavigatable = "); isNavigatable.print(printer); println()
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
        // A single-line printer makes toString reuse print without producing line breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
    
    companion object : IMarshaller<GutterMarkHighlighterModel> {
        override val _type: KClass<GutterMarkHighlighterModel> = GutterMarkHighlighterModel::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GutterMarkHighlighterModel  {
            // Read order is layer, isExactRange, documentVersion, textToHighlight, id,
            // attributeId, start, end, icon, priority, tooltip, isNavigatable; write must match
            // it.
            val layer = buffer.readInt()
            val isExactRange = buffer.readBool()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            val textToHighlight = buffer.readNullable { buffer.readString() }
            val id = buffer.readLong()
            // With an intern root, a flag tells whether the string follows or only its interned id
            val internRoot = ctx.internRoot
            val attributeId: String = if (internRoot != null) {
                if (buffer.readBool()) {
                    val internedValue = buffer.readString()
                    // The writer sends a new string followed by its id. Recording the pair here
                    // lets later messages carry only the id.
                    internRoot.setInternedCorrespondence(buffer.readInt(), internedValue)
                    internedValue
                } else {
                    // A false flag means the writer sent only the id, which is resolved from a
                    // correspondence recorded by an earlier read.
                    internRoot.unInternValue(buffer.readInt())
                }
            } else {
                buffer.readString()
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            // The icon is read through the context's polymorphic serializers, so its concrete Icon
            // subtype is restored.
            val icon = ctx.serializers.readPolymorphic(ctx, buffer, Icon)
            // Each element of the priority list is read as a long, mirroring writeList below.
            val priority = buffer.readList { buffer.readLong() }
            val tooltip = buffer.readNullable { buffer.readString() }
            val isNavigatable = buffer.readBool()
            return GutterMarkHighlighterModel(icon, priority, tooltip, isNavigatable, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GutterMarkHighlighterModel)  {
            buffer.writeInt(value.layer)
            buffer.writeBool(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) }
            buffer.writeLong(value.id)
            val internRoot = ctx.internRoot
            if (internRoot != null) {
                // A negative result means the value has not been interned yet. For example, the
                // first write of an attribute sends flag true, the string and the new id. A later
                // write of the same attribute sends flag false and just that id.
                var internedId = internRoot.tryGetInterned(value.attributeId)
                val isNewValue = internedId < 0
                buffer.writeBool(isNewValue)
                if (isNewValue) {
                    buffer.writeString(value.attributeId)
                    internedId = internRoot.internValue(value.attributeId)
                }
                // The id is written on both branches because the reader reads an int after the
                // flag in both cases.
                buffer.writeInt(internedId)
            } else {
                // Without an intern root the reader expects a plain string with no flag.
                buffer.writeString(value.attributeId)
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            // This is paired with readPolymorphic in read, which relies on the concrete type being
            // encoded here.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
            buffer.writeList(value.priority) { v -> buffer.writeLong(v) }
            buffer.writeNullable(value.tooltip) { buffer.writeString(it) }
            // isNavigatable is the last field in the stream, matching the final read in read.
            buffer.writeBool(value.isNavigatable)
        }
        
        
    }
}
