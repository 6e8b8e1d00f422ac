package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class GapSize {
    Default, Small, Large;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<GapSize> = FrameworkMarshallers.create(GapSize::class, GapSizeReader() as (SerializationCtx, AbstractBuffer) -> GapSize, GapSizeWriter() as (SerializationCtx, AbstractBuffer, GapSize) -> Unit)
    }
}
