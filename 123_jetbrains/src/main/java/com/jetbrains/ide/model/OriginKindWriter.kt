/*
 * Writes an OriginKind as its int ordinal, Frontend 0 and Backend 1, which OriginKindReader maps
 * back to the constant.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class OriginKindWriter: Function3<SerializationCtx,AbstractBuffer,OriginKind, Unit> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: OriginKind) {
        stream.writeInt(v.ordinal)
    }
}
