/*
 * Carries an optional plain-text tooltip as a TooltipModel and sends it over the wire through its
 * companion marshaller, which writes and reads the single nullable text field. Equality and
 * hashing depend only on that text and the exact runtime class. toString gives the same layout
 * that print builds, flattened to one line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class StringTooltipModel (
    val text: String?,
) : TooltipModel() {

    companion object : IMarshaller<StringTooltipModel> {
        override val _type: KClass<StringTooltipModel> = StringTooltipModel::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringTooltipModel  {
            // readNullable pairs with writeNullable in write, so a null text written by write is
            // read back as null.
            val text = buffer.readNullable { buffer.readString() }
            return StringTooltipModel(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringTooltipModel)  {
            buffer.writeNullable(value.text) { buffer.writeString(it) }
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because the exact classes are compared, an instance of a subclass never equals a
        // StringTooltipModel, even with the same text.
        if (other == null || other::class != this::class) return false

        other as StringTooltipModel

        if (text != other.text) return false

        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null text adds 0, so StringTooltipModel(null) has hash code 0.
        __r = __r*31 + if (text != null) text.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringTooltipModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
