/*
 * Describes a scroll request as a ScrollKind plus an optional document offset, where a null offset
 * means no position was given. The companion marshaller writes the kind as an enum and then the
 * offset as a nullable int. read must take the fields in that same order, because the buffer is
 * consumed one value after another. equals and hashCode are written out by hand over both fields,
 * and print renders each field on its own indented line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeEnum
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class ScrollingInfo (
    val kind: ScrollKind,
    val docOffset: Int?
) : IPrintable {
    
    companion object : IMarshaller<ScrollingInfo> {
        override val _type: KClass<ScrollingInfo> = ScrollingInfo::class
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScrollingInfo {
            // The enum has to come first to match the first value that write puts in the buffer.
            val kind = buffer.readEnum<ScrollKind>()
            // The int is read only inside the nullable wrapper, so an offset written as absent
            // comes back as null and not as a number.
            val docOffset = buffer.readNullable { buffer.readInt() }
            return ScrollingInfo(kind, docOffset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScrollingInfo)  {
            buffer.writeEnum(value.kind)
            buffer.writeNullable(value.docOffset) { v -> buffer.writeInt(v) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison means a subclass instance never compares equal, even though this
        // is a data class.
        if (other == null || this::class != other::class) return false
        
        other as ScrollingInfo
        
        if (kind != other.kind) return false
        if (docOffset != other.docOffset) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + kind.hashCode()
        // A null offset adds 0, so a kind hash h gives h*31, while an offset of 5 gives h*31+5
        // because an Int's hash is its own value.
        __r = __r*31 + if (docOffset != null) docOffset.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ScrollingInfo (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("docOffset = "); docOffset.print(printer); println()
        }
        printer.print(")")
    }
}
