/*
 * Wraps one Double as a PredefinedValue variant, marshalled through its companion as a single
 * double and compared by value. Equality needs the exact same runtime class, so a subclass
 * instance with the same number is unequal. toString reuses print through a single-line
 * PrettyPrinter, so both outputs share one format.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class DoubleValue (
    val value: Double
) : PredefinedValue() {
    companion object : IMarshaller<DoubleValue> {
        override val _type: KClass<DoubleValue> = DoubleValue::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DoubleValue {
            val value = buffer.readDouble()
            return DoubleValue(value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DoubleValue) {
            buffer.writeDouble(value.value)
        }
        
        
    }
    //custom equals/hashCode/toString
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // only instances of exactly the same class are equal
        if (other == null || other::class != this::class) return false
        
        other as DoubleValue
        
        // Compares the two stored numbers, so separate instances holding the same number are
        // equal.
        if (value != other.value) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + value.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("DoubleValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
    /**
     * Creates a fresh single-line printer, lets print write into it through also, and then returns
     * the text it collected.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
