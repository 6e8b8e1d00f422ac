/*
 * Inverse of BeTreeSelectionWriter: one Int from the stream selects the BeTreeSelection constant
 * at that index.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/**
 * Reads a [BeTreeSelection] value by its ordinal, rejecting ordinals out of range.
 */
class BeTreeSelectionReader : (SerializationCtx, AbstractBuffer) -> Any{
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = BeTreeSelection.values()
        // An out-of-range ordinal throws IllegalArgumentException with a message that gives the
        // valid range as [0..lastIndex].
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${BeTreeSelection::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }
}
