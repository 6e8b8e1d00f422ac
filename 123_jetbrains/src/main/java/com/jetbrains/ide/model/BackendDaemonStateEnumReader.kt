/*
 * Decodes a BackendDaemonStateEnum from the buffer by reading one Int ordinal and returning the
 * constant at that index in values().
 */
package com.jetbrains.ide.model

class BackendDaemonStateEnumReader : kotlin.jvm.functions.Function2<com.jetbrains.rider.framework.SerializationCtx, com.jetbrains.rider.framework.AbstractBuffer, kotlin.Any> {
    override fun invoke(ctx: com.jetbrains.rider.framework.SerializationCtx, stream: com.jetbrains.rider.framework.AbstractBuffer): kotlin.Any {
        val ordinal = stream.readInt()
        val values = BackendDaemonStateEnum.values()
        // Ordinals outside 0..lastIndex are rejected with IllegalArgumentException; for example,
        // with three constants lastIndex is 2, so 3 or -1 fails.
        if ((ordinal < 0 || values.lastIndex < ordinal)) throw kotlin.IllegalArgumentException("'$ordinal' not in range of ${BackendDaemonStateEnum::class.simpleName} values: [0..${values.lastIndex}]")
        return values[ordinal]
    }
}
