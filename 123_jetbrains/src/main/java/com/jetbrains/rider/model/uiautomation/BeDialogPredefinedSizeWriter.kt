/*
 * Writes an enum value as its ordinal Int for BeDialogPredefinedSizeReader to read back.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class BeDialogPredefinedSizeWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // Rebinding v as Enum shadows the parameter, and a non-enum argument throws
        // ClassCastException.
        @Suppress("NAME_SHADOWING") val v = v as Enum<*>
        stream.writeInt(v.ordinal)
    }
}
