/*
 * Bundles a text control id, an offset and a RiderBrowseMode into one value that is sent as binary
 * and compared by content. The marshaller writes the id through TextControlId's own marshaller,
 * then the offset, then the mode as its enum ordinal. Read takes them back in that order and turns
 * the ordinal into a constant after a range check. Because only the ordinal crosses the wire, both
 * sides need the same constant order in RiderBrowseMode.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

data class HyperlinkHighlightingArgs (
    val textControlId: TextControlId,
    val offset: Int,
    val mode: RiderBrowseMode
) : IPrintable {
    
    companion object : IMarshaller<HyperlinkHighlightingArgs> {
        override val _type: KClass<HyperlinkHighlightingArgs> = HyperlinkHighlightingArgs::class
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HyperlinkHighlightingArgs {
            val textControlId_ = TextControlId.read(ctx, buffer)
            val offset_ = buffer.readInt()
            val ordinal = buffer.readInt()
            val values = RiderBrowseMode.values()
            // An ordinal outside the enum, such as 3 when there are three constants, fails require
            // with an IllegalArgumentException that names the valid range 0..2, instead of failing
            // with an index error.
            require(ordinal in values.indices) {
                "'$ordinal' not in range of ${RiderBrowseMode::class.simpleName} values: [0..${values.lastIndex}]"
            }
            val mode_ = values[ordinal]
            return HyperlinkHighlightingArgs(textControlId_, offset_, mode_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HyperlinkHighlightingArgs)  {
            TextControlId.write(ctx, buffer, value.textControlId)
            buffer.writeInt(value.offset)
            buffer.writeInt(value.mode.ordinal)
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as HyperlinkHighlightingArgs
        
        if (textControlId != other.textControlId) return false
        if (offset != other.offset) return false
        if (mode != other.mode) return false
        
        return true
    }
    /**
     * Combines the fields in declaration order with factor 31, so values that are equal under
     * equals also hash alike.
     */
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + textControlId.hashCode()
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + mode.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("HyperlinkHighlightingArgs (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("mode = "); mode.print(printer); println()
        }
        printer.print(")")
    }
}
