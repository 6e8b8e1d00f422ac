/*
 * Maps an Int ordinal back to a ScoringHint, and ScoringHint.marshaller pairs it with
 * ScoringHintWriter.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ScoringHintReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ord = stream.readInt()
        val values = ScoringHint.values()
        // Default and Top give the range 0..1, so reading 2 throws IllegalArgumentException.
        if (ord < 0 || ord > values.lastIndex) throw IllegalArgumentException("'$ord' not in range of ScoringHint values: [0..${values.lastIndex}]")
        return values[ord]
    }
}
