/*
 * Declares the grid orientation constants and a marshaller that FrameworkMarshallers.create builds
 * from GridOrientationReader and GridOrientationWriter.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class GridOrientation {
    /**
     * On the wire, Horizontal is 0 and Vertical is 1. A read of 2 or more, or of a negative value,
     * fails in the reader.
     */
    Horizontal, Vertical;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<GridOrientation> = FrameworkMarshallers.create(GridOrientation::class, GridOrientationReader() as (SerializationCtx, AbstractBuffer) -> GridOrientation, GridOrientationWriter() as (SerializationCtx, AbstractBuffer, GridOrientation) -> Unit)
    }
}
