/*
 * Writes an enum's ordinal as an int, for example CR as 2, for LineSeparatorsReader to map back.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/**
 * Writes an enum value by its ordinal.
 */
class LineSeparatorsWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A non-enum v fails the cast.
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
