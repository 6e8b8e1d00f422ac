/*
 * Reads an int from the buffer and returns the ReformatOnPasteKind constant with that ordinal.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ReformatOnPasteKindReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = ReformatOnPasteKind.values()
        // A negative int or one past lastIndex fails require with IllegalArgumentException before
        // values is indexed.
        require(ordinal in 0..values.lastIndex) { "'$ordinal' not in range of ${ReformatOnPasteKind::class.simpleName} values: [0..${values.lastIndex}]" }
        return values[ordinal]
    }
}
