/*
 * Wraps one non-null string as a PredefinedValue and serializes it with a companion marshaller
 * that writes and reads just that string, with no null marker. Equality and hashing depend only on
 * the string and the exact runtime class, and toString flattens print's output onto one line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class StringValue (
    val value: String,
) : PredefinedValue() {

    companion object : IMarshaller<StringValue> {
        override val _type: KClass<StringValue> = StringValue::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringValue  {
            val value = buffer.readString()
            return StringValue(value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringValue)  {
            buffer.writeString(value.value)
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact-class check keeps subclass instances unequal to this type even when they hold
        // the same value.
        if (other == null || other::class != this::class) return false

        other as StringValue

        if (value != other.value) return false

        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result equals the string's own hash, so StringValue("a") hashes to
        // 97.
        __r = __r*31 + value.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
