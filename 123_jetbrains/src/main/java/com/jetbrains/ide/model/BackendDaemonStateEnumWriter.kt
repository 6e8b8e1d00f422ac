/*
 * Encodes an enum value as its Int ordinal, which is the form the reader above turns back into a
 * constant.
 */
package com.jetbrains.ide.model

class BackendDaemonStateEnumWriter : kotlin.jvm.functions.Function3<com.jetbrains.rider.framework.SerializationCtx, com.jetbrains.rider.framework.AbstractBuffer, kotlin.Any, kotlin.Unit> {
    override fun invoke(ctx: com.jetbrains.rider.framework.SerializationCtx, stream: com.jetbrains.rider.framework.AbstractBuffer, v: kotlin.Any) {
        // Any argument that is not an Enum throws ClassCastException at this cast.
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
