package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class CompletionMode {
    Basic, Smart, Import;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<CompletionMode> = FrameworkMarshallers.create(CompletionMode::class, CompletionModeReader() as (SerializationCtx, AbstractBuffer) -> CompletionMode, CompletionModeWriter() as (SerializationCtx, AbstractBuffer, CompletionMode) -> Unit)
    }
}
