/*
 * A popup-window context that records a single Int document offset. Equality and hashing depend
 * only on that offset and on the exact runtime class. The marshaller writes and reads only the
 * offset, with no identifier. toString renders through print on a single-line printer.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import kotlin.reflect.KClass

class RdGutterMarkPopupWindowContext (
    val docOffset: Int
) : RdPopupWindowContextBase() {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // Exact class comparison, so a subclass instance with the same offset is still unequal.
        if(other == null || other::class != this::class) return false

        other as RdGutterMarkPopupWindowContext

        if (docOffset != other.docOffset) return false

        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the hash equals docOffset.hashCode(), which for an Int is the value
        // itself; offset 42 hashes to 42.
        __r = __r*31 + docOffset.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdGutterMarkPopupWindowContext (")
        printer.indent {
            print("docOffset = "); docOffset.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<RdGutterMarkPopupWindowContext> {
        override val _type: KClass<RdGutterMarkPopupWindowContext> = RdGutterMarkPopupWindowContext::class

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGutterMarkPopupWindowContext {
            // The offset is the whole payload; no RdId is read, unlike the bindable models.
            val docOffset = buffer.readInt()
            return RdGutterMarkPopupWindowContext(docOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGutterMarkPopupWindowContext) {
            buffer.writeInt(value.docOffset)
        }
    }
    override fun toString() : String  {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
