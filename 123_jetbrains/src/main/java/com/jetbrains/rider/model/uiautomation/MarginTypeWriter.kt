/*
 * Encodes any enum constant as its int ordinal, the form MarginTypeReader reads back.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class MarginTypeWriter: Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A value that is not an enum throws ClassCastException.
        @Suppress("NAME_SHADOWING") val v = v as Enum<*>

        stream.writeInt(v.ordinal)
    }
}
