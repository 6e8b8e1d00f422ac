/*
 * Describes a file to open as a path and a caret offset. The companion marshaller writes the path
 * and then the caret, and reads them back in that order. equals and hashCode combine both fields,
 * and print lists each field on its own indented line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

/**
 * The explicit equals and hashCode below replace the data-class versions, while copy and
 * componentN still come from the data class, and toString keeps Kotlin's data-class format, not
 * print.
 */
data class RdFileToOpen (
    val path: String,
    val caret: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileToOpen> {
        override val _type: KClass<RdFileToOpen> = RdFileToOpen::class
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileToOpen {
          val path = buffer.readString()
          // The caret must be read after the path, because write emits them in that order.
          val caret = buffer.readInt()
          return RdFileToOpen(path, caret)
        }
        
        @Suppress("UNUSED_VARIABLE")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileToOpen)  {
          buffer.writeString(value.path)
          buffer.writeInt(value.caret)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The class check rejects any object that is not exactly RdFileToOpen.
        if (other == null || this::class != other::class) return false
        
        val 	other_ = other as RdFileToOpen
        if (path != other_.path) return false
        if (caret != other_.caret) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + path.hashCode()
        // The hash is path.hashCode()*31 + caret. For a path hash of 10 and caret 3: 0*31+10 = 10,
        // then 10*31+3 = 313, and larger values wrap in Int arithmetic.
        __r = __r*31 + caret.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileToOpen (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("caret = "); caret.print(printer); println()
        }
        printer.print(")")
    }
}
