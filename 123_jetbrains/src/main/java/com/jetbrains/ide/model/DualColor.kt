/*
 * Pairs two RgbaColor values, lightColor and darkColor, as one AbstractColor variant. The
 * companion serializes by calling RgbaColor's marshaller twice, light first and dark second, and
 * read consumes them in that same order. Reordering either side would swap the two colors at the
 * receiving end. Equality and hashing use both colors, and toString puts print's output on one
 * line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DualColor (
    val lightColor: RgbaColor,
    val darkColor: RgbaColor
) : AbstractColor() {
    companion object : IMarshaller<DualColor> {
        override val _type: KClass<DualColor> = DualColor::class
        
        /**
         * Nothing in the stream tells the two colors apart, so position alone decides, and the
         * first RgbaColor read becomes lightColor.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DualColor {
            val lightColor = RgbaColor.read(ctx, buffer)
            val darkColor = RgbaColor.read(ctx, buffer)
            return DualColor(lightColor, darkColor)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DualColor) {
            RgbaColor.write(ctx, buffer, value.lightColor)
            RgbaColor.write(ctx, buffer, value.darkColor)
        }
        
        
    }
    //custom equals/hashCode/toString
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // only instances of exactly the same class are equal
        if (other == null || other::class != this::class) return false
        
        other as DualColor
        
        if (lightColor != other.lightColor) return false
        if (darkColor != other.darkColor) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // The light hash is multiplied by 31 before the dark hash is added, so swapping the two
        // colors usually gives a different hash.
        __r = __r*31 + lightColor.hashCode()
        __r = __r*31 + darkColor.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("DualColor (")
        printer.indent {
            print("lightColor = "); lightColor.print(printer); println()
            print("darkColor = "); darkColor.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
