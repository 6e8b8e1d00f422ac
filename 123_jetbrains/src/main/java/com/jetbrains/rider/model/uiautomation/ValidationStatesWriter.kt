/*
 * Pairs with ValidationStatesReader, so reordering the ValidationStates constants changes what
 * each sent number means.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Writes an enum value as its ordinal.
class ValidationStatesWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A value that is not an enum throws ClassCastException.
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
