/*
 * A popup window context with no fields, which tells the frontend to center the popup on the main
 * window. The marshaller writes no bytes and reads back a fresh instance. Any two instances are
 * equal when their runtime classes match, and every instance hashes to 0.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Tells frontend to place the popup at the center of the main window
 */
class RdMainWindowCenteredPopupWindowContext : RdPopupWindowContextBase() {
    companion object : IMarshaller<RdMainWindowCenteredPopupWindowContext> {
        override val _type: KClass<RdMainWindowCenteredPopupWindowContext> = RdMainWindowCenteredPopupWindowContext::class

        /**
         * Reads nothing from the buffer because write puts nothing into it, so the buffer position
         * does not move.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMainWindowCenteredPopupWindowContext {
            return RdMainWindowCenteredPopupWindowContext()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMainWindowCenteredPopupWindowContext) {
        }

    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class comparison is used instead of an is check, so an instance of a subclass
        // is never equal to this type.
        if (other == null || other::class != this::class) return false

        other as RdMainWindowCenteredPopupWindowContext

        return true
    }
    /**
     * A constant 0 agrees with equals, since all instances of exactly this class are equal to one
     * another.
     */
    override fun hashCode(): Int {
        var __r = 0
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdMainWindowCenteredPopupWindowContext (")
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
