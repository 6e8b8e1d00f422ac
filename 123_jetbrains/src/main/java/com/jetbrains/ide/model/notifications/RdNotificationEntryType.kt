/*
 * Names the levels of notification entries and exposes a marshaller built from its reader and
 * writer.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class RdNotificationEntryType {
    /**
     * INFO is 0, WARN 1 and ERROR 2; the reader throws IllegalArgumentException for any other
     * ordinal.
     */
    INFO, WARN, ERROR;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<RdNotificationEntryType> = FrameworkMarshallers.create(RdNotificationEntryType::class, RdNotificationEntryTypeReader() as (SerializationCtx, AbstractBuffer) -> RdNotificationEntryType, RdNotificationEntryTypeWriter() as (SerializationCtx, AbstractBuffer, RdNotificationEntryType) -> Unit)
    }
}
