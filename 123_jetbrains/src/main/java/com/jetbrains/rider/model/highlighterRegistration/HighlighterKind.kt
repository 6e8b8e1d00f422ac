/*
 * Holds a single highlighter kind and exposes a marshaller built from its reader and writer
 * classes.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class HighlighterKind {
    /**
     * USUAL is the only constant, so the reader accepts only ordinal 0; adding constants after it
     * keeps that value stable.
     */
    USUAL;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<HighlighterKind> = FrameworkMarshallers.create(HighlighterKind::class, HighlighterKindReader() as (SerializationCtx, AbstractBuffer) -> HighlighterKind, HighlighterKindWriter() as (SerializationCtx, AbstractBuffer, HighlighterKind) -> Unit)
    }
}
