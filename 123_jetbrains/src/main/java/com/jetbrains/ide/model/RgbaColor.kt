/*
 * Holds a color as four Int channels, with alpha last, and defines its wire form. The companion
 * marshaller writes red, green, blue and alpha as four consecutive ints, and read consumes them in
 * that order. Equality, hashing and printing are value-based over all four fields.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RgbaColor (
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int
) : AbstractColor()
{
    //companion
    
    companion object : IMarshaller<RgbaColor> {
        override val _type: KClass<RgbaColor> = RgbaColor::class
        
        /**
         * Must consume four ints in the order write produces them. Adding or moving a field on
         * only one side shifts every later channel for the peer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RgbaColor  {
            val red = buffer.readInt()
            val green = buffer.readInt()
            val blue = buffer.readInt()
            val alpha = buffer.readInt()
            return RgbaColor(red, green, blue, alpha)
        }
        
        /**
         * Values are written as given, with no clamping to any range.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RgbaColor)  {
            buffer.writeInt(value.red)
            buffer.writeInt(value.green)
            buffer.writeInt(value.blue)
            buffer.writeInt(value.alpha)
        }
        
        
    }
    //methods
    override fun print(printer: PrettyPrinter)  {
        // Multi-line layout with one indented field per line; toString passes a single-line
        // printer to flatten it.
        printer.println("RgbaColor (")
        printer.indent {
            print("red = "); red.print(printer); println()
            print("green = "); green.print(printer); println()
            print("blue = "); blue.print(printer); println()
            print("alpha = "); alpha.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of the exact class check, RgbaColor(1,2,3,255) is never equal to
        // RgbColor(1,2,3).
        if (other == null || other::class != this::class) return false
        
        other as RgbaColor
        
        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false
        if (alpha != other.alpha) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Same 31-fold as in RgbColor, with alpha added last. For example, (1,2,3,4) gives
        // 1026*31+4 = 31810.
        __r = __r * 31 + red.hashCode()
        __r = __r * 31 + green.hashCode()
        __r = __r * 31 + blue.hashCode()
        __r = __r * 31 + alpha.hashCode()
        return __r
    }
    //pretty print trait
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
