/*
 * Sends a ScoringHint as its ordinal Int, Default as 0 and Top as 1, for ScoringHintReader to read
 * back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ScoringHintWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
