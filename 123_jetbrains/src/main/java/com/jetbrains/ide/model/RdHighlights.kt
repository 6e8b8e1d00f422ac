/*
 * Pairs a text control identifier with the usage ranges to highlight in it, and converts both to
 * and from a byte buffer through the companion marshaller. Writing emits the identifier, then the
 * list size as an int, then each usage through the RdLightUsage marshaller. Reading consumes the
 * same fields in the same order, so read and write must change together. Equality, hashing and
 * pretty printing cover both properties.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdHighlights (
    val textControlId: TextControlId,
    val occurrences: List<RdLightUsage>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdHighlights> {
        override val _type: KClass<RdHighlights> = RdHighlights::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHighlights  {
            val textControlId = TextControlId.read(ctx, buffer)
            // length-prefixed list of usages
            val len = buffer.readInt()
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            val occurrences = ArrayList<RdLightUsage>(len)
            // Elements are read back to back from the current position, so a count of 2 needs two
            // complete usage records right after the int.
            for (i in 1..len) occurrences.add(RdLightUsage.read(ctx, buffer))
            return RdHighlights(textControlId, occurrences)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHighlights)  {
            TextControlId.write(ctx, buffer, value.textControlId)
            buffer.writeInt(value.occurrences.size)
            for (v in value.occurrences) RdLightUsage.write(ctx, buffer, v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only the exact same runtime class can be equal, and the two lists are compared element
        // by element in order.
        if (other == null || other::class != this::class) return false
        
        other as RdHighlights
        
        if (textControlId != other.textControlId) return false
        if (occurrences != other.occurrences) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + textControlId.hashCode()
        __r = __r*31 + occurrences.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdHighlights (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
            print("occurrences = "); occurrences.print(printer); println()
        }
        printer.print(")")
    }
}
