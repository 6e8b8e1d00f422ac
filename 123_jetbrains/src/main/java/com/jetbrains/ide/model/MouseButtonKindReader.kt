/*
 * Reads an int ordinal and returns the MouseButtonKind at that index, so 2 gives Right.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class MouseButtonKindReader: Function2<SerializationCtx, AbstractBuffer, MouseButtonKind> {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): MouseButtonKind {
        val ordinal = stream.readInt()
        // Only 0..2 passes require; any other int throws IllegalArgumentException with that range
        // in its message before the array is indexed.
        require(ordinal in MouseButtonKind.values().indices) {"'$ordinal' not in range of ${MouseButtonKind::class.simpleName} values: [${0}..${MouseButtonKind.values().indices.last}]"}
        return MouseButtonKind.values()[ordinal]
    }
}
