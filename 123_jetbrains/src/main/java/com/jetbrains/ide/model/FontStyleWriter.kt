package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/**
 * Writes any enum as its ordinal, the counterpart of FontStyleReader.
 * Reordering the FontStyle constants changes the meaning of stored values.
 */
class FontStyleWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        // A value that is not an Enum throws ClassCastException here.
        return stream.writeInt((v as Enum<*>).ordinal)
    }
		
}
