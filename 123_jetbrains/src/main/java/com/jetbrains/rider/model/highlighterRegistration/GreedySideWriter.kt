/*
 * Sends a GreedySide as its ordinal Int, so BOTH goes out as 3, for GreedySideReader to read back.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class GreedySideWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // This bare cast smart-casts v to Enum, so the next line can read its ordinal.
        v as Enum<*>
        stream.writeInt(v.ordinal)
    }
}
