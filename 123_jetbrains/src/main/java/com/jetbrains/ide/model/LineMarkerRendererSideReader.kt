/*
 * Leaves reading and range handling to the framework's readEnum, called with
 * LineMarkerRendererSide as its type argument; this file adds no check of its own.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum

/**
 * Reads a [LineMarkerRendererSide] by its ordinal.
 */
class LineMarkerRendererSideReader : Function2<SerializationCtx, AbstractBuffer, Any> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any = stream.readEnum<LineMarkerRendererSide>()
}
