/*
 * Writes the value's ordinal as an int, the ordinal that LineMarkerRendererSideReader expects.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/**
 * Writes an enum value by its ordinal.
 */
class LineMarkerRendererSideWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A non-enum v fails the cast with ClassCastException.
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
