package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class TooltipType {
    Text, Html;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<TooltipType> = FrameworkMarshallers.create(TooltipType::class, TooltipTypeReader() as (SerializationCtx, AbstractBuffer) -> TooltipType, TooltipTypeWriter() as (SerializationCtx, AbstractBuffer, TooltipType) -> Unit)
    }
}
