/*
 * Captures a text control, a caret offset, a list of variables and an Int named currentVariable as
 * one immutable value that can be sent, compared and printed. The marshaller writes textControl,
 * caretOffset, the variables list and then currentVariable in that order, and delegates the nested
 * values to the TextControlId and RdLiveTemplateVariable marshallers. read accepts any Int for
 * caretOffset and currentVariable, and nothing here checks them against the list size. Equality
 * and hashing cover all four fields.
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

data class RdLiveTemplateSnapshot (
    val textControl: TextControlId,
    val caretOffset: Int,
    val variables: List<RdLiveTemplateVariable>,
    val currentVariable: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateSnapshot> {
        override val _type: KClass<RdLiveTemplateSnapshot> = RdLiveTemplateSnapshot::class
        
        /**
         * The field order must match write exactly, because currentVariable can only be found
         * after the whole variables list has been consumed.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateSnapshot  {
            val textControl = TextControlId.read(ctx, buffer)
            val caretOffset = buffer.readInt()
            val variables = buffer.readList { RdLiveTemplateVariable.read(ctx, buffer) }
            val currentVariable = buffer.readInt()
            return RdLiveTemplateSnapshot(textControl, caretOffset, variables, currentVariable)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateSnapshot)  {
            TextControlId.write(ctx, buffer, value.textControl)
            buffer.writeInt(value.caretOffset)
            // Each element goes through RdLiveTemplateVariable's marshaller, so changes to that
            // type's layout change this snapshot's layout too.
            buffer.writeList(value.variables) { v -> RdLiveTemplateVariable.write(ctx, buffer, v) }
            buffer.writeInt(value.currentVariable)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means a subclass instance is never considered equal.
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateSnapshot
        
        if (textControl != other.textControl) return false
        if (caretOffset != other.caretOffset) return false
        // List equality depends on element order and on RdLiveTemplateVariable's own equals.
        if (variables != other.variables) return false
        if (currentVariable != other.currentVariable) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The result is 31³·h(textControl) + 31²·caretOffset + 31·h(variables) + currentVariable
        // in wrapping Int arithmetic, because an Int's hash is its own value; large hashes
        // overflow silently, which is harmless here.
        __r = __r*31 + textControl.hashCode()
        __r = __r*31 + caretOffset.hashCode()
        __r = __r*31 + variables.hashCode()
        __r = __r*31 + currentVariable.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateSnapshot (")
        printer.indent {
            print("textControl = "); textControl.print(printer); println()
            print("caretOffset = "); caretOffset.print(printer); println()
            print("variables = "); variables.print(printer); println()
            print("currentVariable = "); currentVariable.print(printer); println()
        }
        printer.print(")")
    }
}
