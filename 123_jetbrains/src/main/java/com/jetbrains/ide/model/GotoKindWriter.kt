/*
 * Pairs with GotoKindReader, so GotoSymbol is written as 1 and read back as GotoSymbol while the
 * constants keep their order.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Writes an enum value as its ordinal.
class GotoKindWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, value: Any) {
        stream.writeInt((value as Enum<*>).ordinal)
    }
}
