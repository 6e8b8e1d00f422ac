/*
 * Maps an Int ordinal read from the stream back to the WhenShowBuildResultMode constant at that
 * index.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class WhenShowBuildResultModeReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        // getOrNull returns null for negative or too-large ordinals, and the elvis turns that null
        // into IllegalArgumentException.
        return WhenShowBuildResultMode.values().getOrNull(ordinal) ?: throw IllegalArgumentException("'$ordinal' not in range of ${WhenShowBuildResultMode::class.simpleName} values: [${WhenShowBuildResultMode.values().indices}]")
    }
}
