/*
 * Defines Left and Right, and builds its marshaller from LineMarkerRendererSideReader and
 * LineMarkerRendererSideWriter, casting their Any-typed signatures to ones typed with this enum.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class LineMarkerRendererSide {
    /**
     * Left is sent as 0 and Right as 1.
     */
    Left, Right;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<LineMarkerRendererSide> = FrameworkMarshallers.create(LineMarkerRendererSide::class, LineMarkerRendererSideReader() as (SerializationCtx, AbstractBuffer) -> LineMarkerRendererSide, LineMarkerRendererSideWriter() as (SerializationCtx, AbstractBuffer, LineMarkerRendererSide) -> Unit)
    }
}
