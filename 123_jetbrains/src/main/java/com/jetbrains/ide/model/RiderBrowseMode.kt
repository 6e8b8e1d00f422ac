/*
 * Defines four browse modes and a marshaller built from RiderBrowseModeReader and
 * RiderBrowseModeWriter, whose Any-typed signatures are cast to this enum's type.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class RiderBrowseMode {
    /**
     * None is 0 and Implementation is 3, and the reader rejects any ordinal outside 0..3.
     */
    None, Declaration, TypeDeclaration, Implementation;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<RiderBrowseMode> = FrameworkMarshallers.create(RiderBrowseMode::class, RiderBrowseModeReader() as (SerializationCtx, AbstractBuffer) -> RiderBrowseMode, RiderBrowseModeWriter() as (SerializationCtx, AbstractBuffer, RiderBrowseMode) -> Unit)
    }
}
