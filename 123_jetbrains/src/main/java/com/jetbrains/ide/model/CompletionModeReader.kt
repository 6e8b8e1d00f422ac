/*
 * Maps an int from the buffer to the CompletionMode constant at that index; with Basic, Smart and
 * Import in that order, 1 gives Smart.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Reads a CompletionMode from its ordinal, rejecting out-of-range values.
@Suppress("UNCHECKED_CAST")
class CompletionModeReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val enumValue = stream.readInt()
        // getOrElse runs the lambda for any index outside 0..2, such as -1 or 3, and the lambda
        // throws, so no default is ever returned.
        return com.jetbrains.ide.model.CompletionMode.values().getOrElse(enumValue) {
            throw IllegalArgumentException("'$enumValue' not in range of ${com.jetbrains.ide.model.CompletionMode::class.simpleName} values: [0..${com.jetbrains.ide.model.CompletionMode.values().lastIndex}]")
        }
    }
}
