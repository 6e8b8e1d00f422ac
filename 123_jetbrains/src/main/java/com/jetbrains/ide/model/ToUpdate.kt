/*
 * Carries a list of AdvancedPresentation items to update. The list is marshalled with each element
 * written and read by AdvancedPresentation's own marshaller. Although this is a data class, it
 * overrides equals and hashCode by hand, and both look only at the list.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ToUpdate (
    val updatedItems: List<AdvancedPresentation>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ToUpdate> {
        override val _type: KClass<ToUpdate> = ToUpdate::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ToUpdate  {
            // Elements are rebuilt by AdvancedPresentation.read in the order they were written, so
            // an empty list written by write comes back as an empty list.
            val updatedItems = buffer.readList { AdvancedPresentation.read(ctx, buffer) }
            return ToUpdate(updatedItems)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ToUpdate)  {
            buffer.writeList(value.updatedItems) { v -> AdvancedPresentation.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (other == null) return false
        if (this === other) return true
        if (other::class != this::class) return false
        
        other as ToUpdate
        
        // List equality is element by element and in order, so the same items in a different order
        // make two ToUpdate values unequal.
        if (updatedItems != other.updatedItems) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, this yields 0*31 + updatedItems.hashCode(), which is just the list's
        // own hash.
        __r = __r*31 + updatedItems.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ToUpdate (")
        printer.indent {
            print("updatedItems = "); updatedItems.print(printer); println()
        }
        printer.print(")")
    }
}
