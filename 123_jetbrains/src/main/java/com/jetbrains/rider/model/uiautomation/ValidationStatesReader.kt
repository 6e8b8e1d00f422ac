/*
 * Turns the int that ValidationStatesWriter sends back into a ValidationStates constant, relying
 * on both sides keeping the same constant order.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum

// Reads a ValidationStates value from its ordinal.
class ValidationStatesReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        return stream.readEnum<ValidationStates>()
    }
}
