/*
 * Carries the starting state for a live template between processes: a text control, its template
 * variables and an end offset. The companion marshaller writes these three fields in one fixed
 * order, and read takes them back in that same order. As a result, a value passed through write
 * and then read comes back equal. equals, hashCode and print all cover the same three fields.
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

data class RdLiveTemplateInitialData (
        val textControl: TextControlId,
        val variables: List<RdLiveTemplateVariable>,
        val endOffset: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateInitialData> {
        override val _type: KClass<RdLiveTemplateInitialData> = RdLiveTemplateInitialData::class
        
        /**
         * Fields come off the buffer in the order write put them on: text control, then the
         * variable list, then the end offset. Reading them in any other order would shift every
         * later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateInitialData  {
            val textControl = TextControlId.read(ctx, buffer)
            val variables = buffer.readList { RdLiveTemplateVariable.read(ctx, buffer) }
            val endOffset = buffer.readInt()
            return RdLiveTemplateInitialData(textControl, variables, endOffset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateInitialData) {
            TextControlId.write(ctx, buffer, value.textControl)
            buffer.writeList(value.variables) { v -> RdLiveTemplateVariable.write(ctx, buffer, v) }
            buffer.writeInt(value.endOffset)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes, rather than using an is check, rejects any object whose class
        // differs, even one that has the same three fields.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateInitialData
        
        if (textControl != other.textControl) return false
        if (variables != other.variables) return false
        if (endOffset != other.endOffset) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field's hash into a running value that is multiplied by 31, starting from 0.
        // With field hashes 1, 2 and 3 the result is ((0*31+1)*31+2)*31+3 = 1026.
        var __r = 0
        __r = __r*31 + textControl.hashCode()
        __r = __r*31 + variables.hashCode()
        __r = __r*31 + endOffset.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLiveTemplateInitialData (")
        printer.indent {
            print("textControl = "); textControl.print(printer); println()
            print("variables = "); variables.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
