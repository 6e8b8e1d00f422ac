/*
 * Three backend states passed between processes as ordinals through the marshaller below.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class BackendDaemonStateEnum {
    UP_TO_DATE, IN_PROGRESS_LOCAL, IN_PROGRESS_REMOTE;

    companion object {
        /**
         * The reader and writer are cast to the typed function shapes that create takes; generic
         * casts are unchecked, hence the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<BackendDaemonStateEnum> = FrameworkMarshallers.create(BackendDaemonStateEnum::class, BackendDaemonStateEnumReader() as (SerializationCtx, AbstractBuffer) -> BackendDaemonStateEnum, BackendDaemonStateEnumWriter() as (SerializationCtx, AbstractBuffer, BackendDaemonStateEnum) -> Unit)
    }
}
