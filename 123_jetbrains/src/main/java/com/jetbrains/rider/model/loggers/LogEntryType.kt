package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class LogEntryType {
    VERBOSE, INFO, WARN, ERROR;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<LogEntryType> = FrameworkMarshallers.create(LogEntryType::class, LogEntryTypeReader() as (SerializationCtx, AbstractBuffer) -> LogEntryType, LogEntryTypeWriter() as (SerializationCtx, AbstractBuffer, LogEntryType) -> Unit)
    }
}
