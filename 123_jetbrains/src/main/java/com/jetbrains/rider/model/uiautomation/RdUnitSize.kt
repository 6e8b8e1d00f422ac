/*
 * Holds a four-field value, with a companion marshaller that writes it to a buffer and reads it
 * back. Both directions go field by field in one fixed order: two booleans, then the enum, then
 * the int. The class also supplies value equality, a matching hash, and an indented pretty-print.
 * Any field added, removed or reordered must change read, write, equals, hashCode and print
 * together.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdUnitSize (
    val isStar: Boolean,
    val isAuto: Boolean,
    val leftMargin: MarginType,
    val marginMultiplier: Int
) : IPrintable {
    
    companion object : IMarshaller<RdUnitSize> {
        override val _type: KClass<RdUnitSize> = RdUnitSize::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitSize  {
            // Reads must run in exactly the order write emits. Swapping any two lines would
            // misread every later field in the stream.
            val isStar = buffer.readBool()
            val isAuto = buffer.readBool()
            val leftMargin = buffer.readEnum<MarginType>()
            val marginMultiplier = buffer.readInt()
            return RdUnitSize(isStar, isAuto, leftMargin, marginMultiplier)
        }
        
        /**
         * The enum is written between the booleans and the int; read expects that layout.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitSize)  {
            buffer.writeBool(value.isStar)
            buffer.writeBool(value.isAuto)
            buffer.writeEnum(value.leftMargin)
            buffer.writeInt(value.marginMultiplier)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, not just a type match.
        if (other == null || other::class != this::class) return false
        
        other as RdUnitSize
        
        if (isStar != other.isStar) return false
        if (isAuto != other.isAuto) return false
        if (leftMargin != other.leftMargin) return false
        if (marginMultiplier != other.marginMultiplier) return false
        
        return true
    }
    override fun hashCode(): Int  {
        // Folds each field with the factor 31, over the same four fields equals compares. So equal
        // values always hash alike.
        var __r = 0
        __r = __r*31 + isStar.hashCode()
        __r = __r*31 + isAuto.hashCode()
        __r = __r*31 + leftMargin.hashCode()
        __r = __r*31 + marginMultiplier.hashCode()
        return __r
    }
    /**
     * Prints each field on its own indented line and leaves the closing parenthesis without a line
     * break.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitSize (")
        printer.indent {
            print("isStar = "); isStar.print(printer); println()
            print("isAuto = "); isAuto.print(printer); println()
            print("leftMargin = "); leftMargin.print(printer); println()
            print("marginMultiplier = "); marginMultiplier.print(printer); println()
        }
        printer.print(")")
    }
}
