/*
 * Pairs two DocOffsetAndVirtualModel positions, an anchor and an active position, into one
 * printable value. Its companion marshaller serializes the two positions in that fixed order.
 * Equality and hashing are written out field by field instead of being left to the data class, and
 * they add an exact-class check.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class SelectionRange (
    val selectionAnchor: DocOffsetAndVirtualModel,
    val activePosition: DocOffsetAndVirtualModel
) : IPrintable {
    
    companion object : IMarshaller<SelectionRange> {
        override val _type: KClass<SelectionRange> = SelectionRange::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectionRange {
            // Fields are read in the same order that write emits them. Swapping the order on
            // either side would quietly exchange the anchor and the active position.
            val selectionAnchor = DocOffsetAndVirtualModel.read(ctx, buffer)
            val activePosition = DocOffsetAndVirtualModel.read(ctx, buffer)
            return SelectionRange(selectionAnchor, activePosition)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectionRange)  {
            DocOffsetAndVirtualModel.write(ctx, buffer, value.selectionAnchor)
            DocOffsetAndVirtualModel.write(ctx, buffer, value.activePosition)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as SelectionRange
        
        if (selectionAnchor != other.selectionAnchor) return false
        if (activePosition != other.activePosition) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is 31 * hash(anchor) + hash(active). Swapping the two
        // positions therefore usually changes the hash, even though the same two values are
        // involved.
        __r = __r*31 + selectionAnchor.hashCode()
        __r = __r*31 + activePosition.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SelectionRange (")
        printer.indent {
            // Each nested position prints through its own print method inside the indented block,
            // so its lines come out one level deeper.
            print("selectionAnchor = "); selectionAnchor.print(printer); println()
            print("activePosition = "); activePosition.print(printer); println()
        }
        printer.print(")")
    }
}
