/*
 * Holds a color as three Int channels and defines how it travels over the wire. The companion
 * marshaller writes red, green and blue as consecutive ints and reads them back in the same order.
 * The instance methods give value equality, a matching hash, and a pretty-printed form that
 * toString collapses onto one line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RgbColor (
    val red: Int,
    val green: Int,
    val blue: Int
) : AbstractColor()
{
    //companion
    
    companion object : IMarshaller<RgbColor> {
        override val _type: KClass<RgbColor> = RgbColor::class
        
        /**
         * Reads the ints in exactly the order write emits them. Reordering on only one side would
         * silently swap channels for the peer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RgbColor  {
            val red = buffer.readInt()
            val green = buffer.readInt()
            val blue = buffer.readInt()
            return RgbColor(red, green, blue)
        }
        
        /**
         * No range check is made, so negative or above-255 values are written unchanged.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RgbColor)  {
            buffer.writeInt(value.red)
            buffer.writeInt(value.green)
            buffer.writeInt(value.blue)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        printer.println("RgbColor (")
        printer.indent {
            print("red = "); red.print(printer); println()
            print("green = "); green.print(printer); println()
            print("blue = "); blue.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so no other AbstractColor subtype ever compares equal,
        // even with matching channels.
        if (other == null || other::class != this::class) return false
        
        other as RgbColor
        
        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Folds the channels with multiplier 31. For example, (1,2,3) gives ((0*31+1)*31+2)*31+3 =
        // 1026. Large values wrap silently on overflow.
        __r = __r * 31 + red.hashCode()
        __r = __r * 31 + green.hashCode()
        __r = __r * 31 + blue.hashCode()
        return __r
    }
    //pretty print trait
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
