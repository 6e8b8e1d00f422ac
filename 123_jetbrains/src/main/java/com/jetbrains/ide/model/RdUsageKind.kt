package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class RdUsageKind {
    Usage, Read, Write;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<RdUsageKind> = FrameworkMarshallers.create(RdUsageKind::class, RdUsageKindReader() as (SerializationCtx, AbstractBuffer) -> RdUsageKind, RdUsageKindWriter() as (SerializationCtx, AbstractBuffer, RdUsageKind) -> Unit)
    }
}
