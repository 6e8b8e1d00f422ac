/*
 * Describes a dialog size as one predefined enum choice scaled by a float proportion. The
 * marshaller writes the enum's ordinal as an int and then the proportion as a float. Read takes
 * them back in that order and rejects any ordinal outside the enum's range before indexing, so a
 * bad value fails with a clear message rather than an index error.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class BeDialogSizePredefined (
        val size: BeDialogPredefinedSize,
        val proportion: Float
) : BeDialogSize()
 {
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as BeDialogSizePredefined
        
        if (size != other.size) return false
        if (proportion != other.proportion) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The enum's hash and the float's hash are combined in field order with the multiplier 31,
        // matching the fields compared in equals.
        __r = __r*31 + size.hashCode()
        __r = __r*31 + proportion.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeDialogSizePredefined (")
        printer.indent {
            print("size = "); size.print(printer); println()
            print("proportion = "); proportion.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
    
    companion object : IMarshaller<BeDialogSizePredefined> {
        override val _type: KClass<BeDialogSizePredefined> = BeDialogSizePredefined::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDialogSizePredefined  {
            val ordinal = buffer.readInt()
            val values = BeDialogPredefinedSize.values()
            // require throws IllegalArgumentException with this message. For an enum with three
            // constants the valid range is 0..2, so an ordinal of 5 or -1 fails here.
            require(ordinal in 0..values.lastIndex) {
                "'$ordinal' not in range of ${BeDialogPredefinedSize::class.simpleName} values: [0..${values.lastIndex}]"
            }
            val size = values[ordinal]
            // The proportion follows the ordinal in the stream, so it must be read after the
            // ordinal.
            val proportion = buffer.readFloat()
            return BeDialogSizePredefined(size, proportion)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDialogSizePredefined) {
            // The wire value is the declaration position of the enum constant. Reordering or
            // inserting constants changes which size both sides decode for the same number.
            buffer.writeInt(value.size.ordinal)
            buffer.writeFloat(value.proportion)
        }
    }
}
