/*
 * Writes a MouseButtonKind as its ordinal (Left 0, Middle 1, Right 2), the int
 * MouseButtonKindReader reads back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class MouseButtonKindWriter: Function3<SerializationCtx,AbstractBuffer,MouseButtonKind, Unit> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: MouseButtonKind) {
        stream.writeInt(v.ordinal)
    }
}
