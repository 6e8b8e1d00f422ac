/*
 * Writes an enum value as one Int, its ordinal; passing a non-enum fails the cast with
 * ClassCastException.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RdNotificationEntryTypeWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }

}
