/*
 * Reads an int and returns the FontStyle with that ordinal, so 2 gives Italic.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class FontStyleReader : (SerializationCtx, AbstractBuffer) -> Any {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
        // Only 0..4 is accepted, one value per constant; any other value fails require with
        // IllegalArgumentException.
        return FontStyle.values().let { values -> val ordinal = stream.readInt(); require(ordinal in 0..values.lastIndex) { "'" + ordinal + "' not in range of " + FontStyle::class.simpleName + " values: [" + 0 + ".." + (values.lastIndex) + "]" }; values[ordinal] }
    }
		
}
