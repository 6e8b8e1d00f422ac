package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class MarginType {
    None, Small, Large;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<MarginType> = FrameworkMarshallers.create(MarginType::class, MarginTypeReader() as (SerializationCtx, AbstractBuffer) -> MarginType, MarginTypeWriter() as (SerializationCtx, AbstractBuffer, MarginType) -> Unit)
    }
}
