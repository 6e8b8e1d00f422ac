package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class FocusBehaviour {
    Focus, NoFocus;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<FocusBehaviour> = FrameworkMarshallers.create(FocusBehaviour::class, FocusBehaviourReader() as (SerializationCtx, AbstractBuffer) -> FocusBehaviour, FocusBehaviourWriter() as (SerializationCtx, AbstractBuffer, FocusBehaviour) -> Unit)
    }
}
