/*
 * Sends a SessionState as its ordinal Int, so FullItemsPrepared goes out as 0 and Closed as 1.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class SessionStateWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer, v: Any): Unit {
        val _value = v as Enum<*>
        stream.writeInt(_value.ordinal)
    }
}
