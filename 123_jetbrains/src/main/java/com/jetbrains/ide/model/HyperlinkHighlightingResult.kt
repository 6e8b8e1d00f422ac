/*
 * Pairs a text range with a documentation string as a comparable, printable value with a binary
 * form. The range is written by RdTextRange's own marshaller and the string follows it directly,
 * and both are non-null. Read must consume them in that same order. equals and hashCode use both
 * fields, and print shows each field on its own indented line.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HyperlinkHighlightingResult (
    val textRange: RdTextRange,
    val docInfo: String
) : IPrintable {
    
    companion object : IMarshaller<HyperlinkHighlightingResult> {
        override val _type: KClass<HyperlinkHighlightingResult> = HyperlinkHighlightingResult::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HyperlinkHighlightingResult {
            val textRange_ = RdTextRange.read(ctx, buffer)
            // Starts reading right after the bytes that RdTextRange.read consumed, so any change
            // to the range's layout shifts where docInfo begins.
            val docInfo_ = buffer.readString()
            return HyperlinkHighlightingResult(textRange_, docInfo_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HyperlinkHighlightingResult)  {
            RdTextRange.write(ctx, buffer, value.textRange)
            buffer.writeString(value.docInfo)
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as HyperlinkHighlightingResult
        
        if (textRange != other.textRange) return false
        if (docInfo != other.docInfo) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // For equal ranges, the hash differs only through docInfo's string hash, which is added
        // after the range hash times 31.
        __r = __r*31 + textRange.hashCode()
        __r = __r*31 + docInfo.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("HyperlinkHighlightingResult (")
        printer.indent {
            print("textRange = "); textRange.print(printer); println()
            print("docInfo = "); docInfo.print(printer); println()
        }
        printer.print(")")
    }
}
