/*
 * Produces the Int that BeTreeSelectionReader reads back; a non-enum argument throws
 * ClassCastException.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

/**
 * Writes an enum value as its ordinal.
 */
class BeTreeSelectionWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit{
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) = stream.writeInt((v as Enum<*>).ordinal)
}
