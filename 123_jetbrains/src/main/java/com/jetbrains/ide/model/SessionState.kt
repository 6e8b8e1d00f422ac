package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class SessionState {
    FullItemsPrepared, Closed;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<SessionState> = FrameworkMarshallers.create(SessionState::class, SessionStateReader() as (SerializationCtx, AbstractBuffer) -> SessionState, SessionStateWriter() as (SerializationCtx, AbstractBuffer, SessionState) -> Unit)
    }
}
