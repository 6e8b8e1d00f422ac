/*
 * Bounds-checks an Int from the stream before using it as an index into the HighlighterKind
 * constants.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/** Reads a [HighlighterKind] stored as its ordinal. */
class HighlighterKindReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal : Int = stream.readInt();
        val values : Array<HighlighterKind> = HighlighterKind.values();
        // Negative and too-large ordinals both throw IllegalArgumentException, and its message
        // gives the valid range as [0..lastIndex].
        if (ordinal < 0 || ordinal > values.lastIndex)
            throw kotlin.IllegalArgumentException("'" + ordinal + "' not in range of " + HighlighterKind::class.simpleName + " values: [0.." + values.lastIndex + "]");
        else
            return values[ordinal]
    }
}
