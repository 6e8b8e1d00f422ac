/*
 * Sends a ScrollKind as its ordinal Int, Smart as 0 and Relative as 1, for ScrollKindReader to
 * read back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ScrollKindWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
