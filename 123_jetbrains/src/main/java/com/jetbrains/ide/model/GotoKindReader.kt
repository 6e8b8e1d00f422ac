/*
 * Checks the int read from the buffer against GotoKind's indices and returns the matching
 * constant, GotoType for 0 and GotoSymbol for 1.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Reads a GotoKind from its serialized ordinal.
class GotoKindReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val value = stream.readInt()
        val values = GotoKind.values()

        // Negative values and values past lastIndex, such as 2, throw IllegalArgumentException
        // instead of reaching the array.
        if (value < 0 || values.lastIndex < value) {
            throw java.lang.IllegalArgumentException("'$value' not in range of ${GotoKind::class.simpleName} values: [0..${values.lastIndex}]")
        } else {
            return values[value]
        }
    }
}
