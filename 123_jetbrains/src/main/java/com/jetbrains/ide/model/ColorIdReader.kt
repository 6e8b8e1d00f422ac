/*
 * Turns an int ordinal read from the buffer back into a ColorId constant, the inverse of
 * ColorIdWriter.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ColorIdReader: (SerializationCtx, AbstractBuffer) -> ColorId {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): ColorId {
        val ordinal = stream.readInt()
        val values = ColorId.values()
        // Any ordinal outside 0..lastIndex fails with IllegalArgumentException; with three
        // constants, both 3 and -1 would be rejected.
        require(ordinal in 0..values.lastIndex) {
            "'" + ordinal + "' not in range of " + ColorId::class.simpleName + " values: [" + "0.." + values.lastIndex + "]"
        }
        return values[ordinal]
    }
}
