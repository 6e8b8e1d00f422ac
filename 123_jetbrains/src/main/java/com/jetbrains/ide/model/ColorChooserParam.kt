/*
 * Holds the settings for one color chooser request: an optional caption, an optional preselected
 * color and two opacity flags. The companion marshaller's read and write must handle the four
 * fields in the same order, with caption and color each wrapped as nullable, followed by the two
 * booleans. equals and hashCode cover all four fields, and print renders them as an indented
 * block.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ColorChooserParam (
    val caption: String?,
    val preselectedColor: RgbaColor?,
    val enableOpacity: Boolean,
    val opacityInPercent: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ColorChooserParam> {
        override val _type: KClass<ColorChooserParam> = ColorChooserParam::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ColorChooserParam  {
            // writeNullable writes a presence marker before each nullable field, so read must use
            // readNullable for caption and color, in the same order.
            val caption = buffer.readNullable { buffer.readString() }
            val preselectedColor = buffer.readNullable { RgbaColor.read(ctx, buffer) }
            val enableOpacity = buffer.readBool()
            val opacityInPercent = buffer.readBool()
            return ColorChooserParam(caption, preselectedColor, enableOpacity, opacityInPercent)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ColorChooserParam)  {
            buffer.writeNullable(value.caption) { buffer.writeString(it) }
            buffer.writeNullable(value.preselectedColor) { RgbaColor.write(ctx, buffer, it) }
            // Both flags are plain booleans with nothing in the stream to tell them apart, so
            // swapping these two writes would silently swap the flags on the reading side.
            buffer.writeBool(value.enableOpacity)
            buffer.writeBool(value.opacityInPercent)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ColorChooserParam
        
        if (caption != other.caption) return false
        if (preselectedColor != other.preselectedColor) return false
        if (enableOpacity != other.enableOpacity) return false
        if (opacityInPercent != other.opacityInPercent) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null field adds 0. For example, with both nullable fields null and both flags false:
        // 0, then 0, then 0*31+1237 = 1237, then 1237*31+1237 = 39584, using the JVM's 1237 hash
        // for false.
        __r = __r*31 + if (caption != null) caption.hashCode() else 0
        __r = __r*31 + if (preselectedColor != null) preselectedColor.hashCode() else 0
        __r = __r*31 + enableOpacity.hashCode()
        __r = __r*31 + opacityInPercent.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ColorChooserParam (")
        printer.indent {
            print("caption = "); caption.print(printer); println()
            print("preselectedColor = "); preselectedColor.print(printer); println()
            print("enableOpacity = "); enableOpacity.print(printer); println()
            print("opacityInPercent = "); opacityInPercent.print(printer); println()
        }
        printer.print(")")
    }
}
