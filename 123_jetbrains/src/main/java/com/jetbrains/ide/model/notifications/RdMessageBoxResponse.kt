/*
 * Lists the answers a message box can return and exposes a marshaller built from the response
 * reader and writer classes.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class RdMessageBoxResponse {
    /**
     * Encoded as OK 0, CANCEL 1, YES 2, NO 3.
     */
    OK, CANCEL, YES, NO;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<RdMessageBoxResponse> = FrameworkMarshallers.create(RdMessageBoxResponse::class, RdMessageBoxResponseReader() as (SerializationCtx, AbstractBuffer) -> RdMessageBoxResponse, RdMessageBoxResponseWriter() as (SerializationCtx, AbstractBuffer, RdMessageBoxResponse) -> Unit)
    }
}
