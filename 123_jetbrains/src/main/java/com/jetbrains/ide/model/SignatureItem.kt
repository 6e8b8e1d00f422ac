/*
 * Holds one entry of a signature list: its text, deprecated and disabled flags, the current
 * argument index, and lists of parameter start and end offsets. The companion marshaller moves
 * these six values through a buffer in declaration order, and read must consume them in exactly
 * the order write produces them. equals, hashCode and print cover the same six fields, so an item
 * read back from a buffer compares equal to its source.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readBool
import com.jetbrains.rider.framework.readInterned
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeBool
import com.jetbrains.rider.framework.writeInterned
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class SignatureItem (
    val text: String,
    val isDeprecated: Boolean,
    val isDisabled: Boolean,
    val currentArgumentIdx: Int,
    val startParamOffsets: List<Int>,
    val endParamOffsets: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SignatureItem> {
        override val _type: KClass<SignatureItem> = SignatureItem::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SignatureItem  {
            // The text is read through the context's interning, mirroring writeInterned in write;
            // a plain readString here would not match what write emits.
            val text = ctx.readInterned(buffer) { _, _ -> buffer.readString() }
            val isDeprecated = buffer.readBool()
            val isDisabled = buffer.readBool()
            val currentArgumentIdx = buffer.readInt()
            // startParamOffsets is read before endParamOffsets, matching write; swapping the order
            // on only one side would silently exchange the two lists.
            val startParamOffsets = buffer.readList { buffer.readInt() }
            val endParamOffsets = buffer.readList { buffer.readInt() }
            return SignatureItem(text, isDeprecated, isDisabled, currentArgumentIdx, startParamOffsets, endParamOffsets)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SignatureItem)  {
            ctx.writeInterned(buffer, value.text) { _, _, internedValue -> buffer.writeString(internedValue) }
            buffer.writeBool(value.isDeprecated)
            buffer.writeBool(value.isDisabled)
            buffer.writeInt(value.currentArgumentIdx)
            buffer.writeList(value.startParamOffsets) { v -> buffer.writeInt(v) }
            buffer.writeList(value.endParamOffsets) { v -> buffer.writeInt(v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes. The lists are compared with their own equals, so element
        // order matters.
        if (other == null || other::class != this::class) return false
        
        other as SignatureItem
        
        if (text != other.text) return false
        if (isDeprecated != other.isDeprecated) return false
        if (isDisabled != other.isDisabled) return false
        if (currentArgumentIdx != other.currentArgumentIdx) return false
        if (startParamOffsets != other.startParamOffsets) return false
        if (endParamOffsets != other.endParamOffsets) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Fields are folded in declaration order with multiplier 31. For example, text hash h and
        // a false isDeprecated give h*31 + 1237 after the second step.
        __r = __r*31 + text.hashCode()
        __r = __r*31 + isDeprecated.hashCode()
        __r = __r*31 + isDisabled.hashCode()
        __r = __r*31 + currentArgumentIdx.hashCode()
        __r = __r*31 + startParamOffsets.hashCode()
        __r = __r*31 + endParamOffsets.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SignatureItem (")
        // Each field prints on its own indented line. toString is not overridden here, so the data
        // class's own toString applies rather than this printer.
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isDeprecated = "); isDeprecated.print(printer); println()
            print("isDisabled = "); isDisabled.print(printer); println()
            print("currentArgumentIdx = "); currentArgumentIdx.print(printer); println()
            print("startParamOffsets = "); startParamOffsets.print(printer); println()
            print("endParamOffsets = "); endParamOffsets.print(printer); println()
        }
        printer.print(")")
    }
}
