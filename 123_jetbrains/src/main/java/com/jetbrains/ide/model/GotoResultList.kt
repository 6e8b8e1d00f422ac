/*
 * Pairs a request's text and scope flag with the SearchItemData list found for it, and marshals
 * all three to and from a buffer. The write method emits the text, then the flag, then the items
 * through writeList, and it hands each element to SearchItemData's marshaller. The read method
 * consumes the values in that same order. The equals and hashCode methods cover all three fields,
 * and items is compared as a List, so the element order matters.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class GotoResultList (
    val requestText: String,
    val requestScope: Boolean,
    val items: List<SearchItemData>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GotoResultList> {
        override val _type: KClass<GotoResultList> = GotoResultList::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GotoResultList  {
            val requestText_local = buffer.readString()
            val requestScope_local = buffer.readBool()
            // Each element is decoded by SearchItemData.read with the same ctx and buffer. Because
            // of this, the element layout has to match what SearchItemData.write produced.
            val items_local = buffer.readList { SearchItemData.read(ctx, buffer) }
            return GotoResultList(requestText_local, requestScope_local, items_local)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GotoResultList)  {
            buffer.writeString(value.requestText)
            buffer.writeBool(value.requestScope)
            // The list is written through writeList, and each element is passed to
            // SearchItemData's marshaller. The read side reverses this with readList.
            buffer.writeList(value.items) { v -> SearchItemData.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as GotoResultList
        
        if (requestText != other.requestText) return false
        if (requestScope != other.requestScope) return false
        // List equality compares the elements pairwise in order. The same items in a different
        // order therefore make the two results unequal.
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // The hash follows the same 31-fold scheme as equals's fields. For example, text hash 3,
        // requestScope true (hash 1231) and an empty items list (hash 1) give (3*31+1231)*31+1 =
        // 41045.
        var __r = 0
        __r = __r*31 + requestText.hashCode()
        __r = __r*31 + requestScope.hashCode()
        __r = __r*31 + items.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GotoResultList (")
        printer.indent {
            print("requestText = "); requestText.print(printer); println()
            print("requestScope = "); requestScope.print(printer); println()
            // The items list prints through the print extension for lists, nested inside the
            // current indentation.
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
