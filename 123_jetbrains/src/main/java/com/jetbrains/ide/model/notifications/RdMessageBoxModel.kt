/*
 * Carries a message box's text, caption and kind, and converts it to and from a byte buffer. The
 * companion marshaller writes message, then caption, then the type's enum ordinal as an int. Read
 * consumes them in that same order, so both methods must change together. Equality and hashing
 * cover all three fields, and print renders an indented multi-line form.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class RdMessageBoxModel (
    val message: String,
    val caption: String,
    val type: RdMessageBoxType
) : IPrintable {
    /**
     * The marshaller writes no header or version marker of its own, so adding a field means
     * editing read and write in step.
     */
    companion object : IMarshaller<RdMessageBoxModel> {
        override val _type : KClass<RdMessageBoxModel> = RdMessageBoxModel::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMessageBoxModel  {
            val message = buffer.readString()
            val caption = buffer.readString()
            val ordinal = buffer.readInt()
            val values = RdMessageBoxType.values()
            // An ordinal outside the enum's range, such as 3 when there are three values
            // (lastIndex 2), throws IllegalArgumentException before the array is indexed.
            require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdMessageBoxType::class.simpleName} values: [0..${values.lastIndex}]" }
            val type = values[ordinal]
            return RdMessageBoxModel(message, caption, type)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMessageBoxModel)  {
            buffer.writeString(value.message)
            buffer.writeString(value.caption)
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        other as RdMessageBoxModel
        if (message != other.message) return false
        if (caption != other.caption) return false
        if (type != other.type) return false
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Folds the fields as r*31+h, so the result is message*961 + caption*31 + type, with Int
        // overflow wrapping.
        __r = __r*31 + message.hashCode()
        __r = __r*31 + caption.hashCode()
        __r = __r*31 + type.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdMessageBoxModel (")
        printer.indent {
            print("message = "); message.print(printer); println()
            print("caption = "); caption.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}
