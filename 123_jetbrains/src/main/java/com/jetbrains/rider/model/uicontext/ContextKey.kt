package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ContextKey {
    Editor, File;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ContextKey> = FrameworkMarshallers.create(ContextKey::class, ContextKeyReader() as (SerializationCtx, AbstractBuffer) -> ContextKey, ContextKeyWriter() as (SerializationCtx, AbstractBuffer, ContextKey) -> Unit)
    }
}
