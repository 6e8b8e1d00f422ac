/*
 * Converts highlighter settings, two enums and four booleans, to and from a buffer in a fixed
 * order. That order is kind ordinal, isRecyclable, greedySide ordinal, isVerifiable,
 * isBulkUpdatable, isVisibleIfFolded. Enums travel as ordinals, so reordering constants or fields
 * on either side changes how a stream is read. read checks each ordinal before indexing and fails
 * with IllegalArgumentException when one is out of range. equals and hashCode both use all six
 * fields.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlighterProperties (
    val kind: HighlighterKind,
    val isRecyclable: Boolean,
    val greedySide: GreedySide,
    val isVerifiable: Boolean,
    val isBulkUpdatable: Boolean,
    val isVisibleIfFolded: Boolean
) : IPrintable {
    
    companion object : IMarshaller<HighlighterProperties> {
        override val _type : KClass<HighlighterProperties> = HighlighterProperties::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterProperties  {
            val kindOrdinal = buffer.readInt()
            val kindValues = HighlighterKind.values()
            // If HighlighterKind has four constants, lastIndex is 3, and an ordinal of 5 fails
            // here with a message naming the range [0..3].
            require(kindOrdinal in 0..kindValues.lastIndex) { "'" + kindOrdinal + "' not in range of " + HighlighterKind::class.simpleName + " values: [0.." + kindValues.lastIndex + "]" }
            val kind = kindValues[kindOrdinal]
            // Each read follows the order of write, so adding a field means changing both methods
            // at the same position.
            val isRecyclable = buffer.readBool()
            val greedySideOrdinal = buffer.readInt()
            val greedySideValues = GreedySide.values()
            // The same bounds check applies to GreedySide before its ordinal picks a constant.
            require(greedySideOrdinal in 0..greedySideValues.lastIndex) { "'" + greedySideOrdinal + "' not in range of " + GreedySide::class.simpleName + " values: [0.." + greedySideValues.lastIndex + "]" }
            val greedySide = greedySideValues[greedySideOrdinal]
            val isVerifiable = buffer.readBool()
            val isBulkUpdatable = buffer.readBool()
            val isVisibleIfFolded = buffer.readBool()
            return HighlighterProperties(kind, isRecyclable, greedySide, isVerifiable, isBulkUpdatable, isVisibleIfFolded)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterProperties)  {
            // Only the ordinal is written, so the value depends on the order in which
            // HighlighterKind's constants are declared.
            buffer.writeInt(value.kind.ordinal)
            buffer.writeBool(value.isRecyclable)
            buffer.writeInt(value.greedySide.ordinal)
            buffer.writeBool(value.isVerifiable)
            buffer.writeBool(value.isBulkUpdatable)
            buffer.writeBool(value.isVisibleIfFolded)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only objects of exactly this class can compare equal; the field checks below then
        // require all six values to match.
        if (other == null || other::class != this::class) return false
        
        other as HighlighterProperties
        
        if (kind != other.kind) return false
        if (isRecyclable != other.isRecyclable) return false
        if (greedySide != other.greedySide) return false
        if (isVerifiable != other.isVerifiable) return false
        if (isBulkUpdatable != other.isBulkUpdatable) return false
        if (isVisibleIfFolded != other.isVisibleIfFolded) return false
        
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in declaration order as result * 31 + hash. With two fields a and b
        // this is (0 * 31 + a) * 31 + b.
        var result = 0
        result = result * 31 + kind.hashCode()
        result = result * 31 + isRecyclable.hashCode()
        result = result * 31 + greedySide.hashCode()
        result = result * 31 + isVerifiable.hashCode()
        result = result * 31 + isBulkUpdatable.hashCode()
        result = result * 31 + isVisibleIfFolded.hashCode()
        return result
    }

    /**
     * Prints a multi-line form with each field indented on its own line and the closing
     * parenthesis unindented.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterProperties (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("isRecyclable = "); isRecyclable.print(printer); println()
            print("greedySide = "); greedySide.print(printer); println()
            print("isVerifiable = "); isVerifiable.print(printer); println()
            print("isBulkUpdatable = "); isBulkUpdatable.print(printer); println()
            print("isVisibleIfFolded = "); isVisibleIfFolded.print(printer); println()
        }
        printer.print(")")
    }
}
