/*
 * Looks up the int read from the buffer in RdUsageKind.values(), so 2 gives Write.
 */
package com.jetbrains.ide.model

/**
 * Reads an [RdUsageKind] by its ordinal.
 */
class RdUsageKindReader : Function2<com.jetbrains.rider.framework.SerializationCtx, com.jetbrains.rider.framework.AbstractBuffer, Any> {
    override fun invoke(ctx: com.jetbrains.rider.framework.SerializationCtx, stream: com.jetbrains.rider.framework.AbstractBuffer): Any  {
        val ordinal = stream.readInt()
        val values = RdUsageKind.values()
        // Only 0..2 is accepted; -1 or 3 fails require with IllegalArgumentException naming that
        // range.
        require(ordinal in 0..values.lastIndex) {
            "'$ordinal' not in range of ${RdUsageKind::class.simpleName} values: [0..${values.lastIndex}]"
        }
        return values[ordinal]
    }
}
