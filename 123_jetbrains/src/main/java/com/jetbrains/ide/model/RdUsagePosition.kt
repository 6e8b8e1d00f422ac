/*
 * RdUsagePosition is an immutable value describing where a usage occurs: a line and column, two
 * start/end offset pairs, and the moniker string of the document. The companion object is its
 * marshaller: write emits the six ints and then the moniker, and read consumes them in exactly
 * that order to rebuild the value. Two instances are equal only when all seven fields match, and
 * hashCode folds the same seven fields in the same order. print renders every field on its own
 * indented line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * Position of usage occurrence in document represented by Moniker
 */
data class RdUsagePosition (
    val line: Int,
    val column: Int,
    val occurrenceRangeStartOffset: Int,
    val occurrenceRangeEndOffset: Int,
    val startOffset: Int,
    val endOffset: Int,
    val documentMoniker: String
) : IPrintable {
    /**
     * The companion serves as the IMarshaller for this type, so read and write must keep an
     * identical field order (six ints, then the moniker). Reordering either side would make the
     * other end misread every following field.
     */
    companion object : IMarshaller<RdUsagePosition> {
        override val _type: KClass<RdUsagePosition> = RdUsagePosition::class

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsagePosition  {
            val line = buffer.readInt()
            val column = buffer.readInt()
            val occurrenceRangeStartOffset = buffer.readInt()
            val occurrenceRangeEndOffset = buffer.readInt()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // The moniker goes through the context's interning helpers rather than a plain
            // readString. The lambda only says how the raw string is read when the helper needs
            // it.
            val documentMoniker = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            return RdUsagePosition(line, column, occurrenceRangeStartOffset, occurrenceRangeEndOffset, startOffset, endOffset, documentMoniker)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsagePosition)  {
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
            buffer.writeInt(value.occurrenceRangeStartOffset)
            buffer.writeInt(value.occurrenceRangeEndOffset)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            // This must stay paired with readInterned in read; writing the moniker with a plain
            // writeString here would break decoding on the reading side.
            ctx.writeInterned(buffer, value.documentMoniker) { _, _, internedValue -> buffer.writeString(internedValue) }
        }

    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes, not an is-check, keeps equality symmetric if a subclass
        // ever exists.
        if (other == null || other::class != this::class) return false

        other as RdUsagePosition

        if (line != other.line) return false
        if (column != other.column) return false
        if (occurrenceRangeStartOffset != other.occurrenceRangeStartOffset) return false
        if (occurrenceRangeEndOffset != other.occurrenceRangeEndOffset) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        if (documentMoniker != other.documentMoniker) return false

        return true
    }
    /**
     * Each field is folded as r*31 + hash, starting from 0, and Int overflow simply wraps.
     * Example: with line=1, column=2 and the four offsets 0, r goes 1, 33, 1023, 31713, 983103,
     * 30476193, before the moniker's hash is added to r*31.
     */
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + line.hashCode()
        __r = __r*31 + column.hashCode()
        __r = __r*31 + occurrenceRangeStartOffset.hashCode()
        __r = __r*31 + occurrenceRangeEndOffset.hashCode()
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        __r = __r*31 + documentMoniker.hashCode()
        return __r
    }
    /**
     * The output opens with "RdUsagePosition (", lists one "name = value" line per field inside an
     * indented block, and closes with ")".
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsagePosition (")
        printer.indent {
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
            print("occurrenceRangeStartOffset = "); occurrenceRangeStartOffset.print(printer); println()
            print("occurrenceRangeEndOffset = "); occurrenceRangeEndOffset.print(printer); println()
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("documentMoniker = "); documentMoniker.print(printer); println()
        }
        printer.print(")")
    }
}
