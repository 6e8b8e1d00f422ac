/*
 * Wraps a single RgbaColor as an Icon that can cross the protocol. The companion marshaller
 * delegates both directions wholly to RgbaColor, so the wire form of this node is exactly the
 * color's form with no tag or extra field. Equality and hashing depend only on the color and the
 * exact runtime class, and print/toString render the same single field.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ColorIconNode (
    val color: RgbaColor
) : Icon()
 {
    //companion
    
    companion object : IMarshaller<ColorIconNode> {
        override val _type: KClass<ColorIconNode> = ColorIconNode::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorIconNode  {
            val color = RgbaColor.read(ctx, buffer)
            return ColorIconNode(color)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorIconNode)  {
            RgbaColor.write(ctx, buffer, value.color)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // ColorIconNode even with the same color.
        if (other == null || other::class != this::class) return false
        
        other as ColorIconNode
        
        if (color != other.color) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from zero, the result is 0*31 + color.hashCode(), so it always equals the
        // color's own hash.
        __r = __r*31 + color.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ColorIconNode (")
        printer.indent {
            print("color = "); color.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Reuses print with a single-line printer, so toString and print always show the same content.
     */
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
