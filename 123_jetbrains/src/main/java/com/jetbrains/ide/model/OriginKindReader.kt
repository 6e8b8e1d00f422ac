/*
 * Reads an int and returns the OriginKind with that ordinal, so 0 gives Frontend and 1 gives
 * Backend.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class OriginKindReader: Function2<SerializationCtx, AbstractBuffer, OriginKind> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): OriginKind {
        val ordinal = stream.readInt()
        // Any other int, such as 2 or -1, fails require with IllegalArgumentException before
        // indexing.
        require(ordinal in OriginKind.values().indices) {"'$ordinal' not in range of ${OriginKind::class.simpleName} values: [${0}..${OriginKind.values().indices.last}]"}
        return OriginKind.values()[ordinal]
    }
}
