/*
 * Decodes an RdMessageBoxType from an int ordinal in the buffer, the same encoding
 * RdMessageBoxModel.read uses for its type field. Out-of-range ordinals throw
 * IllegalArgumentException via require.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RdMessageBoxTypeReader : ((SerializationCtx, AbstractBuffer) -> Any) {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = RdMessageBoxType.values()
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${RdMessageBoxType::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }
}
