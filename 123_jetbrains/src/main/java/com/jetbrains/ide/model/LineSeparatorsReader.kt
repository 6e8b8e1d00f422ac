/*
 * Hands reading to the framework's readEnum with LineSeparators as the type argument; the ordinal
 * selects the constant, so 1 stands for CRLF.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum

/**
 * Reads a [LineSeparators] value by its ordinal.
 */
class LineSeparatorsReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any = stream.readEnum<LineSeparators>()
}
