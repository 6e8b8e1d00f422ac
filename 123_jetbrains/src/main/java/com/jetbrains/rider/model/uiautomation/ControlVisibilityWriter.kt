/*
 * Writes an enum value as its ordinal Int, which ControlVisibilityReader indexes back into the
 * constant list.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ControlVisibilityWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer, v: Any) {
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
