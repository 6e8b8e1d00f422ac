/*
 * Reads one Int and returns the RdNotificationEntryType constant with that ordinal, the inverse of
 * RdNotificationEntryTypeWriter.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RdNotificationEntryTypeReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = RdNotificationEntryType.values()
        // Ordinals outside 0..lastIndex make require throw IllegalArgumentException before the
        // array is indexed.
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdNotificationEntryType::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }

}
