/*
 * Turns one Int read from the stream back into the RiderBrowseMode constant with that ordinal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RiderBrowseModeReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = RiderBrowseMode.values()
        // require rejects negative or too-large ordinals with IllegalArgumentException before
        // indexing.
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RiderBrowseMode::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }
}
