/*
 * PredefinedValue subtype wrapping one Int. Its companion marshaller writes the value as a single
 * int and reads it back the same way. Equality, hashing and printing all rest on that one number.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class IntegerValue (
    val value: Int
) : PredefinedValue() {
    
    companion object : IMarshaller<IntegerValue> {
        override val _type: KClass<IntegerValue> = IntegerValue::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntegerValue  {
            // Consumes exactly one int, mirroring the single writeInt in write.
            val value = buffer.readInt()
            return IntegerValue(value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntegerValue)  {
            buffer.writeInt(value.value)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as IntegerValue
        
        if (value != other.value) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode is the value itself, so 0*31 + 7 makes the hash of IntegerValue(7) equal 7,
        // and negative values keep negative hashes.
        __r = __r*31 + value.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("IntegerValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Builds the text by running print on a single-line PrettyPrinter.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
