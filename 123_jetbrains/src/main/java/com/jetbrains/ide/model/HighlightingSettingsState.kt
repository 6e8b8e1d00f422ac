/*
 * Defines two states, On and Off, and builds its marshaller from HighlightingSettingsStateReader
 * and HighlightingSettingsStateWriter. The casts are needed because those classes are typed with
 * Any rather than with this enum.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class HighlightingSettingsState {
    /**
     * On is sent as 0 and Off as 1.
     */
    On, Off;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<HighlightingSettingsState> = FrameworkMarshallers.create(HighlightingSettingsState::class, HighlightingSettingsStateReader() as (SerializationCtx, AbstractBuffer) -> HighlightingSettingsState, HighlightingSettingsStateWriter() as (SerializationCtx, AbstractBuffer, HighlightingSettingsState) -> Unit)
    }
}
