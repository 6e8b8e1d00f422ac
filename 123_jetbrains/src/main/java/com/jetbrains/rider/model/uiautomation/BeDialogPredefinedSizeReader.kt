/*
 * Maps an Int ordinal back to the BeDialogPredefinedSize constant at that index, the inverse of
 * BeDialogPredefinedSizeWriter.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class BeDialogPredefinedSizeReader : (SerializationCtx, AbstractBuffer) -> Any  {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val ordinal = stream.readInt()
        val values = BeDialogPredefinedSize.values()
        // require throws IllegalArgumentException for negative or too-large ordinals before the
        // array is indexed.
        require(ordinal in 0..values.lastIndex) {
            "'$ordinal' not in range of ${BeDialogPredefinedSize::class.simpleName} values: [0..${values.lastIndex}]"
        }
        return values[ordinal]
    }
}
