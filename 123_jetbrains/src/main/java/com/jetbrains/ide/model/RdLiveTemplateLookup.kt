/*
 * Wraps a list of live template lookup items so the whole list can be sent as one value. Its
 * marshaller hands each element to RdLiveTemplateLookupItem's read and write. Equality, hash and
 * printing depend on the list alone.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLiveTemplateLookup (
        val items: List<RdLiveTemplateLookupItem>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateLookup> {
        override val _type: KClass<RdLiveTemplateLookup> = RdLiveTemplateLookup::class
        
        /**
         * Each element is decoded by RdLiveTemplateLookupItem.read against the same buffer, so the
         * element format must match what write emits for each item.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateLookup  {
            val items = buffer.readList { RdLiveTemplateLookupItem.read(ctx, buffer) }
            return RdLiveTemplateLookup(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateLookup) {
            buffer.writeList(value.items) { v -> RdLiveTemplateLookupItem.write(ctx, buffer, v) }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Two lookups are equal only when their item lists are equal element by element, which in
        // turn uses each item's own equals.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateLookup
        
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // With one field the fold reduces to 0*31 + items.hashCode(), so the result equals the
        // list's own hash.
        var __r = 0
        __r = __r*31 + items.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLiveTemplateLookup (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
