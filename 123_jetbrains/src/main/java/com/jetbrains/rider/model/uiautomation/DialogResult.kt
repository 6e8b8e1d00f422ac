package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class DialogResult {
    OK, CANCEL, CLOSE;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<DialogResult> = FrameworkMarshallers.create(DialogResult::class, DialogResultReader() as (SerializationCtx, AbstractBuffer) -> DialogResult, DialogResultWriter() as (SerializationCtx, AbstractBuffer, DialogResult) -> Unit)
    }
}
