/*
 * Holds a list of integer item ids, and its companion marshaller moves that list to and from a
 * binary buffer. The list is written as an Int count followed by each id, and read back in the
 * same order; print shows the list for debugging.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ItemsToUpdate (
    val itemIds: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ItemsToUpdate> {
        override val _type: KClass<ItemsToUpdate> = ItemsToUpdate::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ItemsToUpdate  {
            // The leading Int is the count that write emits. For a buffer holding 3, 7, 8, 9 the
            // result is [7, 8, 9]; a count of 0 makes the range empty and gives an empty list.
            val len = buffer.readInt()
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            val res = ArrayList<Int>(len)
            for (i in 1..len) {
                res.add(buffer.readInt())
            }
            
            
            return ItemsToUpdate(res)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ItemsToUpdate)  {
            buffer.writeInt(value.itemIds.size)
            for (it in value.itemIds) {
                buffer.writeInt(it)
            }
            
            
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ItemsToUpdate (")
        printer.indent {
            print("itemIds = "); itemIds.print(printer); println()
        }
        printer.print(")")
    }
}
