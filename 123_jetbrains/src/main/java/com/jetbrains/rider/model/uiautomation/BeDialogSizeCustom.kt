/*
 * Describes a dialog size as an explicit integer width and height. Equality, hashing and printing
 * all use both fields. The companion marshaller writes width and then height as two ints, and
 * reads them back in the same order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeDialogSizeCustom (
        val width: Int,
        val height: Int
) : BeDialogSize()
 {
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes, not using `is`, means an instance never equals an object of a
        // subclass.
        if (other == null || other::class != this::class) return false
        
        other as BeDialogSizeCustom
        
        if (width != other.width) return false
        if (height != other.height) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folds both fields with the multiplier 31, so width 3 and height 4 give (0*31+3)*31+4 =
        // 97, while width 4 and height 3 give 127.
        __r = __r*31 + width.hashCode()
        __r = __r*31 + height.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeDialogSizeCustom (")
        // The indent block receives the printer as its receiver, so the bare print and println
        // calls go to that same printer.
        printer.indent {
            print("width = "); width.print(printer); println()
            print("height = "); height.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Reuses print with a single-line printer, so toString and pretty printing cannot drift apart.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
    
    companion object : IMarshaller<BeDialogSizeCustom> {
        override val _type: KClass<BeDialogSizeCustom> = BeDialogSizeCustom::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialogSizeCustom  {
            // Must stay in the same order as write, width first; swapping the two reads would
            // silently transpose the dimensions.
            val width = buffer.readInt()
            val height = buffer.readInt()
            return BeDialogSizeCustom(width, height)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialogSizeCustom) {
            buffer.writeInt(value.width)
            buffer.writeInt(value.height)
        }
    }
}
