/*
 * Converts a live template variable, with its text ranges, macro and lookup strings, to and from a
 * byte buffer. It also gives the variable value equality, hashing and an indented text dump. The
 * companion's read and write walk the fields in the same fixed order and hand the range and macro
 * fields to those types' own marshallers. Each list is preceded by its element count. equals,
 * hashCode and print all cover the same six fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdLiveTemplateVariable (
     val name: kotlin.String,
     val currentValue: kotlin.String,
     val isStopAt: kotlin.Boolean,
     val ranges: List<com.jetbrains.ide.model.RdLiveTemplateVariableRange>,
     val macro: com.jetbrains.ide.model.RdLiveTemplateMacro,
     val lookupItems: List<kotlin.String>
) : IPrintable {
    
    companion object : IMarshaller<RdLiveTemplateVariable> {
        override val _type: KClass<RdLiveTemplateVariable> = RdLiveTemplateVariable::class
        
        /**
         * Reads the fields in exactly the order write emits them; reordering one side alone would
         * misalign every later field in the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateVariable  {
            val name = buffer.readString()
            val currentValue = buffer.readString()
            val isStopAt = buffer.readBool()
            val size = buffer.readInt()
            // A negative count stops the read with an exception. A count of zero gives the empty
            // range 1..0, so the loop adds nothing and the list is empty.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The list is presized to the count. Each element is read by the range marshaller,
            // which consumes two ints.
            val ranges = ArrayList<com.jetbrains.ide.model.RdLiveTemplateVariableRange>(size).let { for (i in 1..size) {it.add(com.jetbrains.ide.model.RdLiveTemplateVariableRange.read(ctx, buffer))}; it }
            val macro = com.jetbrains.ide.model.RdLiveTemplateMacro.read(ctx, buffer)
            val size_ = buffer.readInt()
            if (size_ < 0) throw NullPointerException("Length of array is negative: $size_")
            val lookupItems = ArrayList<kotlin.String>(size_).let { for (i in 1..size_) {it.add(buffer.readString())}; it }
            return RdLiveTemplateVariable(name, currentValue, isStopAt, ranges, macro, lookupItems)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateVariable)  {
            buffer.writeString(value.name)
            buffer.writeString(value.currentValue)
            buffer.writeBool(value.isStopAt)
            // The count goes before the elements so that read knows how many entries to consume.
            buffer.writeInt(value.ranges.size)
            value.ranges.forEach {
                v ->
                com.jetbrains.ide.model.RdLiveTemplateVariableRange.write(ctx, buffer, v)
            }
            com.jetbrains.ide.model.RdLiveTemplateMacro.write(ctx, buffer, value.macro)
            buffer.writeInt(value.lookupItems.size)
            value.lookupItems.forEach {
                v ->
                buffer.writeString(v)
            }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdLiveTemplateVariable
        
        if (name != other.name) return false
        if (currentValue != other.currentValue) return false
        if (isStopAt != other.isStopAt) return false
        if (ranges != other.ranges) return false
        if (macro != other.macro) return false
        if (lookupItems != other.lookupItems) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, so the
        // field order changes the result; the lists hash by their elements.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + currentValue.hashCode()
        __r = __r*31 + isStopAt.hashCode()
        __r = __r*31 + ranges.hashCode()
        __r = __r*31 + macro.hashCode()
        __r = __r*31 + lookupItems.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateVariable (")
        // Lines inside this block are indented, so the output is "RdLiveTemplateVariable (", then
        // one "field = value" line per field, then ")".
        printer.indent {
            print("name = "); name.print(printer); println()
            print("currentValue = "); currentValue.print(printer); println()
            print("isStopAt = "); isStopAt.print(printer); println()
            print("ranges = "); ranges.print(printer); println()
            print("macro = "); macro.print(printer); println()
            print("lookupItems = "); lookupItems.print(printer); println()
        }
        printer.print(")")
    }
}
