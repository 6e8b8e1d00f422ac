/*
 * Pairs with CompletionModeReader, so Import is written as 2 and read back as Import while the
 * constant order stays the same.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

// Writes an enum value as its ordinal.
@Suppress("UNCHECKED_CAST")
class CompletionModeWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A non-enum v fails the cast.
        stream.writeInt((v as Enum<*>).ordinal)
    }
}
