/*
 * Reads an int ordinal and returns the FocusBehaviour at that index, so 0 gives Focus and 1 gives
 * NoFocus.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class FocusBehaviourReader : Function2<SerializationCtx, AbstractBuffer, FocusBehaviour> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): FocusBehaviour  {
        val ordinal = stream.readInt()
        // Any other value, such as 2, fails require with IllegalArgumentException before the array
        // is indexed.
        require(ordinal in FocusBehaviour.values().indices) { "'$ordinal' not in range of ${FocusBehaviour::class.simpleName} values: [0..${FocusBehaviour.values().size-1}]"}
        return FocusBehaviour.values()[ordinal]
    }
    
}
