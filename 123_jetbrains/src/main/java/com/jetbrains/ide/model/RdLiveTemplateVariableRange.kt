/*
 * Holds a pair of start and end offsets and converts it to and from a buffer as two consecutive
 * ints, start first, with value equality, hashing and indented printing over both fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLiveTemplateVariableRange (
    val startOffset: kotlin.Int,
    val endOffset: kotlin.Int
) : IPrintable {
    
    companion object : IMarshaller<RdLiveTemplateVariableRange> {
        override val _type: KClass<RdLiveTemplateVariableRange> = RdLiveTemplateVariableRange::class
        
        /**
         * Both values are taken exactly as read; nothing here compares start with end.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateVariableRange  {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RdLiveTemplateVariableRange(startOffset, endOffset)
        }
        
        /**
         * Writes start and then end, the order that read expects.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateVariableRange)  {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal only to another instance of this exact class that has the same two offsets.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateVariableRange
        
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // For example, start 2 and end 5 give 0*31+2 = 2, then 2*31+5 = 67, because an Int's hash
        // is its own value.
        var __r = 0
        __r = __r*31 + startOffset.hashCode()
        __r = __r*31 + endOffset.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateVariableRange (")
        // Prints "startOffset = 2" and "endOffset = 5" indented between the header line and the
        // closing parenthesis.
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
