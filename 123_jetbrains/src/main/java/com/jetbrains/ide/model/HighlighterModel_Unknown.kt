/*
 * Holds a highlighter of an unrecognized subtype: the eight inherited HighlighterModel fields, an
 * unknownId and the undecoded bytes of that subtype. The companion marshaller can only write. It
 * emits the fields in a fixed order and then the raw bytes, and its read throws, so these
 * instances must be created elsewhere. Printing, equality and hashing use only the eight inherited
 * fields, so unknownId and unknownBytes never affect them.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IUnknownInstance
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class HighlighterModel_Unknown (
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : HighlighterModel (layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end), IUnknownInstance {
    companion object : IMarshaller<HighlighterModel_Unknown> {
        override val _type: KClass<HighlighterModel_Unknown> = HighlighterModel_Unknown::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterModel_Unknown {
            // Calling read always fails, so this marshaller is usable only for writing.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterModel_Unknown)  {
            // This order is the wire layout: moving or dropping a write shifts every later value
            // for whoever decodes the buffer.
            buffer.writeInt(value.layer)
            buffer.writeBoolean(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            // writeNullable lets a reader tell a null textToHighlight apart from a present string.
            buffer.writeNullable(value.textToHighlight) { buffer.writeString(it) }
            buffer.writeLong(value.id)
            // The encoding of attributeId is chosen by ctx.writeInterned; the lambda only supplies
            // the plain string write used when the text itself is emitted.
            ctx.writeInterned(buffer, value.attributeId) { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            // Payload of the unrecognized subtype, passed through unchanged
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
    }
    /**
     * unknownId and unknownBytes are not printed, so two values that differ only there look
     * identical in output.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterModel_Unknown (")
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
    /**
     * Renders the same fields as print, on a single line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a HighlighterModel of another subtype is never equal to this
        // one, even when every field matches.
        if (other == null || other::class != this::class) return false

        if (layer != (other as HighlighterModel_Unknown).layer) return false
        if (isExactRange != other.isExactRange) return false
        if (documentVersion != other.documentVersion) return false
        if (textToHighlight != other.textToHighlight) return false
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Each step multiplies the running value by 31 and then adds, so field order matters: with
        // layer 2 the first step gives 0*31+2 = 2, and the next gives 2*31 plus the hash of
        // isExactRange.
        __r = __r*31 + layer.hashCode()
        __r = __r*31 + isExactRange.hashCode()
        __r = __r*31 + documentVersion.hashCode()
        // A null textToHighlight adds 0 instead of calling hashCode on it.
        __r = __r*31 + if (textToHighlight != null) textToHighlight.hashCode() else 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
}
