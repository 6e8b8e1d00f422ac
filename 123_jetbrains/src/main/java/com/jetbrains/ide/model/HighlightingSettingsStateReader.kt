/*
 * Checks the int read from the buffer against HighlightingSettingsState.values() and returns the
 * constant at that index.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Reads a HighlightingSettingsState stored as its ordinal
class HighlightingSettingsStateReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        val i = stream.readInt()
        // A negative int or one past lastIndex throws IllegalArgumentException naming the accepted
        // range, so a bad value never reaches the array index.
        if (i < 0 || HighlightingSettingsState.values().lastIndex < i) {
            throw IllegalArgumentException("'$i' not in range of ${HighlightingSettingsState::class.simpleName} values: [0..${HighlightingSettingsState.values().lastIndex}]")
        }
        return HighlightingSettingsState.values()[i]
    }
}
