/*
 * Serializes a list of Long identifiers as an Int count followed by that many Long values, and
 * gives the list value equality, a hash and indented pretty printing. The companion object is the
 * marshaller. Its read must consume fields in exactly the order that write produces them, so a
 * change to one side needs the same change on the other.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlighterIdList (
    val elements: List<Long>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HighlighterIdList> {
        override val _type: KClass<HighlighterIdList> = HighlighterIdList::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterIdList  {
            val __elementsLength = buffer.readInt()
            // A negative count is rejected here, before it is used to size the ArrayList; a count
            // of zero yields an empty list.
            if (__elementsLength < 0) throw NullPointerException("Length of array is negative: $__elementsLength")
            val elements = ArrayList<Long>(__elementsLength)
            for (i in 0 until __elementsLength) {
                val elementsItem = buffer.readLong()
                elements.add(elementsItem)
            }
            
            return HighlighterIdList(elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterIdList)  {
            buffer.writeInt(value.elements.size)
            for (elementsItem in value.elements) {
                buffer.writeLong(elementsItem)
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, then compares the two element lists in order.
        if (other == null || other::class != this::class) return false
        
        other as HighlighterIdList
        
        if (elements != other.elements) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result equals elements.hashCode(), so it stays consistent with
        // equals.
        __r = __r*31 + elements.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterIdList (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
