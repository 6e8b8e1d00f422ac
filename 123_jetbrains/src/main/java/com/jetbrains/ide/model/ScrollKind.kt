package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ScrollKind {
    Smart, Relative;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ScrollKind> = FrameworkMarshallers.create(ScrollKind::class, ScrollKindReader() as (SerializationCtx, AbstractBuffer) -> ScrollKind, ScrollKindWriter() as (SerializationCtx, AbstractBuffer, ScrollKind) -> Unit)
    }
}
