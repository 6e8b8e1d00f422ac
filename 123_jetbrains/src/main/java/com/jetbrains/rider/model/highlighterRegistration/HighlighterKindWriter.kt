/*
 * Produces the Int that HighlighterKindReader reads back; it accepts any enum type, not only
 * HighlighterKind.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/** Writes an enum value as its ordinal. */
class HighlighterKindWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any)  {
        // A non-enum v throws ClassCastException here.
        val ordinal : Int = (v as Enum<*>).ordinal
        stream.writeInt(ordinal)
    }
}
