/*
 * Lists when build results are shown and exposes a marshaller that pairs this enum with its reader
 * and writer classes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class WhenShowBuildResultMode {
    /**
     * Always is 0, OnErrors 1 and Never 2; the reader throws IllegalArgumentException for any
     * other int.
     */
    Always, OnErrors, Never;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<WhenShowBuildResultMode> = FrameworkMarshallers.create(WhenShowBuildResultMode::class, WhenShowBuildResultModeReader() as (SerializationCtx, AbstractBuffer) -> WhenShowBuildResultMode, WhenShowBuildResultModeWriter() as (SerializationCtx, AbstractBuffer, WhenShowBuildResultMode) -> Unit)
    }
}
