/*
 * Holds a pair of ints, from and to, as a protocol value with a marshaller and a multi-line
 * printed form.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class Range (
    val from: Int,
    val to: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<Range> {
        override val _type: KClass<Range> = Range::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Range  {
            // Read order matches write order: from, then to. No check is made that from does not
            // exceed to, so Range(7, 3) round-trips unchanged.
            val from = buffer.readInt()
            val to = buffer.readInt()
            return Range(from, to)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Range)  {
            buffer.writeInt(value.from)
            buffer.writeInt(value.to)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Range (")
        printer.indent {
            // Range(3, 7) prints as a header line, then indented from = 3 and to = 7 lines, then a
            // closing parenthesis.
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
        }
        printer.print(")")
    }
}
