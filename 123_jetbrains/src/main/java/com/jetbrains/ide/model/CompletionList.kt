/*
 * Holds a list of completion items and serializes it. The companion marshaller writes the items as
 * a list, encoding each one through CompletionItem's write, and read rebuilds them in the same
 * order through CompletionItem's read. Equality and hashing depend only on the items, and print
 * renders them indented under a header.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class CompletionList (
    val items: List<CompletionItem>
) : IPrintable {
    
    companion object : IMarshaller<CompletionList> {
        override val _type: KClass<CompletionList> = CompletionList::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionList {
            val items = buffer.readList { CompletionItem.read(ctx, buffer) }
            return CompletionList(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionList)  {
            buffer.writeList(value.items) { v -> CompletionItem.write(ctx, buffer, v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of another class never equals a
        // CompletionList, even with equal items.
        if (other == null || other::class != this::class) return false
        
        other as CompletionList
        
        if (items != other.items) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Starting from 0, the result is just items.hashCode(), which stays consistent with equals
        // comparing only items.
        __r = __r*31 + items.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
