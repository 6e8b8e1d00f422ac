package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class MouseButtonKind {
    Left, Middle, Right;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<MouseButtonKind> = FrameworkMarshallers.create(MouseButtonKind::class, MouseButtonKindReader() as (SerializationCtx, AbstractBuffer) -> MouseButtonKind, MouseButtonKindWriter() as (SerializationCtx, AbstractBuffer, MouseButtonKind) -> Unit)
    }
}
