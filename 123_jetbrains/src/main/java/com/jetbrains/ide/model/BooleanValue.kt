/*
 * Holds a single immutable boolean as a PredefinedValue, and its companion marshaller writes and
 * reads exactly one boolean in the buffer. Equality, hashing and printing are all derived from
 * that one field.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BooleanValue (
    val value: Boolean
) : PredefinedValue() {
    
    companion object : IMarshaller<BooleanValue> {
        override val _type: KClass<BooleanValue> = BooleanValue::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BooleanValue  {
            val value = buffer.readBoolean()
            return BooleanValue(value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BooleanValue)  {
            buffer.writeBoolean(value.value)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact runtime classes are compared instead of using an is check, so an instance of a
        // subclass never equals a BooleanValue.
        if (other == null || other::class != this::class) return false
        
        other as BooleanValue
        
        if (value != other.value) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Because __r starts at 0, the result is simply value.hashCode(), since 0*31 plus that
        // hash equals that hash.
        __r = __r*31 + value.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("BooleanValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * toString produces the same text as print, but through a single-line printer.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
