package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ColorId {
    Foreground, Background;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ColorId> = FrameworkMarshallers.create(ColorId::class, ColorIdReader() as (SerializationCtx, AbstractBuffer) -> ColorId, ColorIdWriter() as (SerializationCtx, AbstractBuffer, ColorId) -> Unit)
    }
}
