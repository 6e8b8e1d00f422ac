/*
 * Turns an int read from the buffer back into an RdMessageBoxResponse by ordinal and returns it as
 * Any. An ordinal outside 0..lastIndex fails the require with IllegalArgumentException.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RdMessageBoxResponseReader : ((SerializationCtx, AbstractBuffer) -> Any) {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = RdMessageBoxResponse.values()
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdMessageBoxResponse::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }
}
