/*
 * Counterpart of HighlightingSettingsStateReader, which turns the written ordinal back into the
 * constant at that index.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Writes an enum value as its ordinal
class HighlightingSettingsStateWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A non-enum v fails the cast.
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
