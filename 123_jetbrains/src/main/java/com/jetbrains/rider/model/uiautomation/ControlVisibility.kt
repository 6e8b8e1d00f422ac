/*
 * Lists control visibility states; the companion object itself is the marshaller and forwards each
 * read or write to a new reader or writer.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.reflect.KClass

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ControlVisibility {
    Visible, Hidden;

    companion object : IMarshaller<ControlVisibility> {
        override val _type: KClass<*> = ControlVisibility::class

        /**
         * Casts the reader's untyped result back to ControlVisibility.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ControlVisibility =
            ControlVisibilityReader().invoke(ctx, buffer) as ControlVisibility

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ControlVisibility) =
            ControlVisibilityWriter().invoke(ctx, buffer, value)

        /**
         * Returns the companion itself, matching the marshaller field that other enums expose.
         */
        val marshaller: IMarshaller<ControlVisibility> get() = this
    }
}
