/*
 * Carries an RGBA color as four Int channels and serializes them, after the id, as four ints in r,
 * g, b, a order. No range is enforced, so any Int passes through read and write unchanged. It has
 * no reactive properties and its fields are read-only vals, so a color does not change once it is
 * built.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

import kotlin.reflect.KClass

class BeColor (
    val r: Int,
    val g: Int,
    val b: Int,
    val a: Int
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<BeColor> {
        override val _type: KClass<BeColor> = BeColor::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeColor  {
            val _id = RdId.read(buffer)
            // Channels are read in the same r, g, b, a order that write uses; reversing either
            // side would swap channels without raising any error.
            val r = buffer.readInt()
            val g = buffer.readInt()
            val b = buffer.readInt()
            val a = buffer.readInt()
            return BeColor(r, g, b, a).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeColor)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.r)
            buffer.writeInt(value.g)
            buffer.writeInt(value.b)
            buffer.writeInt(value.a)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeColor (")
        printer.indent {
            print("r = "); r.print(printer); println()
            print("g = "); g.print(printer); println()
            print("b = "); b.print(printer); println()
            print("a = "); a.print(printer); println()
        }
        printer.print(")")
    }
}
