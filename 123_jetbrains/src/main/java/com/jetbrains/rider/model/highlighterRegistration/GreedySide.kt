package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class GreedySide {
    NONE, LEFT, RIGHT, BOTH;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<GreedySide> = FrameworkMarshallers.create(GreedySide::class, GreedySideReader() as (SerializationCtx, AbstractBuffer) -> GreedySide, GreedySideWriter() as (SerializationCtx, AbstractBuffer, GreedySide) -> Unit)
    }
}
