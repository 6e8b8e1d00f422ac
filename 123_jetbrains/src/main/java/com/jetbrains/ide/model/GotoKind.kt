package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class GotoKind {
    GotoType, GotoSymbol;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<GotoKind> = FrameworkMarshallers.create(GotoKind::class, GotoKindReader() as (SerializationCtx, AbstractBuffer) -> GotoKind, GotoKindWriter() as (SerializationCtx, AbstractBuffer, GotoKind) -> Unit)
    }
}
