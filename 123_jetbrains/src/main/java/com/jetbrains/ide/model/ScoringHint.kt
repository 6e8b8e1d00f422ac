package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ScoringHint {
    Default, Top;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ScoringHint> = FrameworkMarshallers.create(ScoringHint::class, ScoringHintReader() as (SerializationCtx, AbstractBuffer) -> ScoringHint, ScoringHintWriter() as (SerializationCtx, AbstractBuffer, ScoringHint) -> Unit)
    }
}
