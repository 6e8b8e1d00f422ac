/*
 * Holds two flags that say whether horizontal and vertical scrollbars may appear, as an immutable
 * value compared by content. The marshaller writes the horizontal flag and then the vertical one,
 * and reads them back in that order, with no id, so read and write must change together. equals,
 * hashCode and print are spelled out by hand over the same two fields.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class BeScrollbarPolicy (
    val allowHorizontalScrollbars: Boolean,
    val allowVerticalScrollbars: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BeScrollbarPolicy> {
        override val _type: KClass<BeScrollbarPolicy> = BeScrollbarPolicy::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeScrollbarPolicy  {
            val allowHorizontalScrollbars = buffer.readBoolean()
            val allowVerticalScrollbars = buffer.readBoolean()
            return BeScrollbarPolicy(allowHorizontalScrollbars, allowVerticalScrollbars)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeScrollbarPolicy) {
            buffer.writeBoolean(value.allowHorizontalScrollbars)
            buffer.writeBoolean(value.allowVerticalScrollbars)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        // An exact class match is required, so only another BeScrollbarPolicy can be equal, and
        // then only when both flags match.
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as BeScrollbarPolicy
        
        if (allowHorizontalScrollbars != other.allowHorizontalScrollbars) return false
        if (allowVerticalScrollbars != other.allowVerticalScrollbars) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Uses the usual 31-multiplier scheme with the JVM Boolean hash codes 1231 for true and
        // 1237 for false. (true, false) gives 0*31+1231 = 1231, then 1231*31+1237 = 39398. (false,
        // true) gives 1237*31+1231 = 39578, so swapping the flags changes the hash.
        var __r = 0
        __r = __r*31 + allowHorizontalScrollbars.hashCode()
        __r = __r*31 + allowVerticalScrollbars.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Same layout as the other controls: a header line, one indented line per flag, then a
        // closing ")" without a newline.
        printer.println("BeScrollbarPolicy (")
        printer.indent {
            print("allowHorizontalScrollbars = "); allowHorizontalScrollbars.print(printer); println()
            print("allowVerticalScrollbars = "); allowVerticalScrollbars.print(printer); println()
        }
        printer.print(")")
    }
}
