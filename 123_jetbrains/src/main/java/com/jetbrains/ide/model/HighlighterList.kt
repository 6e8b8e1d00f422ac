/*
 * Serializes a list of HighlighterModel objects as an Int count followed by each element in
 * polymorphic form, and gives the list value equality, a hash and indented pretty printing. The
 * companion is the marshaller. Each element is written and read separately through
 * ctx.serializers, so the concrete subtype of each element travels with it rather than being fixed
 * by this class.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HighlighterList (
    val elements: List<HighlighterModel>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HighlighterList> {
        override val _type: KClass<HighlighterList> = HighlighterList::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterList  {
            val __elementsLength = buffer.readInt()
            // A negative count stops reading before the list is allocated; a count of zero returns
            // an empty list without reading any element data.
            if (__elementsLength < 0) throw NullPointerException("Length of array is negative: $__elementsLength")
            val elements = ArrayList<HighlighterModel>(__elementsLength)
            for (i in 0 until __elementsLength) {
                // The HighlighterModel companion is passed as the declaration, and its
                // readUnknownInstance builds a HighlighterModel_Unknown from the raw fields and
                // leftover bytes.
                val elementsItem = ctx.serializers.readPolymorphic(ctx, buffer, HighlighterModel)
                elements.add(elementsItem)
            }
            
            return HighlighterList(elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterList)  {
            buffer.writeInt(value.elements.size)
            for (elementsItem in value.elements) {
                ctx.serializers.writePolymorphic(ctx, buffer, elementsItem)
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as HighlighterList
        
        if (elements != other.elements) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + elements.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterList (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
