/*
 * A popup-window context with no data of its own. Its marshaller writes nothing and reads back a
 * fresh instance. Any two instances of exactly this class are equal and share hash code 0.
 * toString renders through print on a single-line printer.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDefaultPopupWindowContext : RdPopupWindowContextBase() {

    companion object : IMarshaller<RdDefaultPopupWindowContext> {
        override val _type: KClass<RdDefaultPopupWindowContext> = RdDefaultPopupWindowContext::class

        /**
         * Reads no bytes, matching write, which emits nothing; the buffer position is left
         * untouched.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDefaultPopupWindowContext {
            return RdDefaultPopupWindowContext()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDefaultPopupWindowContext) {
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass is never equal to this one.
        if (other == null || other::class != this::class) return false

        other as RdDefaultPopupWindowContext

        return true
    }

    override fun hashCode(): Int {
        // A constant is consistent with equals, which is true for every instance of the same
        // class.
        return 0
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDefaultPopupWindowContext (")
        printer.print(")")
    }

    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
