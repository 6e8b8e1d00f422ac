/*
 * Encodes an enum value as one Int, its ordinal; a non-enum argument fails the cast with
 * ClassCastException.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class ReformatOnPasteKindWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(context: SerializationCtx, stream: AbstractBuffer, v: Any) { stream.writeInt(((v) as Enum<*>).ordinal) }
}
