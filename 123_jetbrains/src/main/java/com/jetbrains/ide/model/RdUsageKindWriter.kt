/*
 * Writes an enum value as its int ordinal, for example Read as 1, for RdUsageKindReader to look up
 * again.
 */
package com.jetbrains.ide.model

class RdUsageKindWriter : Function3<com.jetbrains.rider.framework.SerializationCtx, com.jetbrains.rider.framework.AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: com.jetbrains.rider.framework.SerializationCtx, stream: com.jetbrains.rider.framework.AbstractBuffer, v: Any)  {
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
