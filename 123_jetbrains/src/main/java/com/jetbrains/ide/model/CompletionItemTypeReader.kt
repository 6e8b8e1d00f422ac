/*
 * Turns an int read from the buffer back into the CompletionItemType constant at that ordinal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class CompletionItemTypeReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = enumValues<CompletionItemType>()
        // An ordinal outside 0..lastIndex, such as -1, fails with IllegalArgumentException instead
        // of an index error.
        require(ordinal in 0..values.lastIndex) {
            "'$ordinal' not in range of ${CompletionItemType::class.simpleName} values: [0..${values.lastIndex}]"
        }
        return values[ordinal]
    }
}
