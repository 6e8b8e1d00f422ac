/*
 * Represents a constant that carries an ordered list of integers. A companion marshaller writes
 * the list to a buffer and builds a new instance from it, and the class adds content-based
 * equality, hashing and indented printing.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class SelectedItemsConstant (
    val items : List<Int>
) : RdDataConstant() {
    companion object : IMarshaller<SelectedItemsConstant> {
        override val _type: KClass<SelectedItemsConstant> = SelectedItemsConstant::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : SelectedItemsConstant {
            val items = buffer.readList { buffer.readInt() }
            return SelectedItemsConstant(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectedItemsConstant)  {
            // Writes one Int per element in list order, which is the exact sequence read expects.
            buffer.writeList(value.items) { v -> buffer.writeInt(v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because the classes must match exactly, a subclass instance never equals this one, even
        // when its items are identical.
        if (other == null || other::class != this::class) return false
        
        other as SelectedItemsConstant
        
        // List equality depends on order, so items [1, 2] and [2, 1] are unequal.
        if (items != other.items) return false
        
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + items.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SelectedItemsConstant (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
