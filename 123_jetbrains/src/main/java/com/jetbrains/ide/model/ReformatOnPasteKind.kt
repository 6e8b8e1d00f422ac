/*
 * Defines three kinds, Never, Indent and Full, with a marshaller built from
 * ReformatOnPasteKindReader and ReformatOnPasteKindWriter, whose Any-typed signatures are cast to
 * this enum's type.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ReformatOnPasteKind {
    /**
     * Never is 0, Indent 1 and Full 2, and the reader rejects 3 or more.
     */
    Never, Indent, Full;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ReformatOnPasteKind> = FrameworkMarshallers.create(ReformatOnPasteKind::class, ReformatOnPasteKindReader() as (SerializationCtx, AbstractBuffer) -> ReformatOnPasteKind, ReformatOnPasteKindWriter() as (SerializationCtx, AbstractBuffer, ReformatOnPasteKind) -> Unit)
    }
}
