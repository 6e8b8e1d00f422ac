/*
 * Writes any enum value as one Int, its ordinal, which RiderBrowseModeReader maps back to a
 * constant.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RiderBrowseModeWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer, v: Any) { stream.writeInt(((v) as Enum<*>).ordinal) }
}
