/*
 * Lists two display priorities and exposes a marshaller that pairs this enum with its own reader
 * and writer classes.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class SettingsPageDisplayPriority {
    /**
     * Normal encodes as 0 and High as 1.
     */
    Normal, High;

    companion object {
        /**
         * Erased generics leave these function-type casts unchecked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<SettingsPageDisplayPriority> = FrameworkMarshallers.create(SettingsPageDisplayPriority::class, SettingsPageDisplayPriorityReader() as (SerializationCtx, AbstractBuffer) -> SettingsPageDisplayPriority, SettingsPageDisplayPriorityWriter() as (SerializationCtx, AbstractBuffer, SettingsPageDisplayPriority) -> Unit)
    }
}
