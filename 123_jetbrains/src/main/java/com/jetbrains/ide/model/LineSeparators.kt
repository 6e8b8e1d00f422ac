package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class LineSeparators {
    LF, CRLF, CR;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<LineSeparators> = FrameworkMarshallers.create(LineSeparators::class, LineSeparatorsReader() as (SerializationCtx, AbstractBuffer) -> LineSeparators, LineSeparatorsWriter() as (SerializationCtx, AbstractBuffer, LineSeparators) -> Unit)
    }
}
