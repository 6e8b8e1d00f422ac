/*
 * Writes an enum value as its int ordinal, the form ColorIdReader reads back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ColorIdWriter: (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        @Suppress("UNCHECKED_CAST")
        v as Enum<*>
        // Ordinals follow declaration order, so reordering constants changes what stored ints
        // decode to.
        stream.writeInt(v.ordinal)
    }
}
