package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class OriginKind {
    Frontend, Backend;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<OriginKind> = FrameworkMarshallers.create(OriginKind::class, OriginKindReader() as (SerializationCtx, AbstractBuffer) -> OriginKind, OriginKindWriter() as (SerializationCtx, AbstractBuffer, OriginKind) -> Unit)
    }
}
