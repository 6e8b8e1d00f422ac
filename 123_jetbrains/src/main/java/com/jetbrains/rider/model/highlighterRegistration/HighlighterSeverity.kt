/*
 * Lists highlighter severities and exposes a marshaller built from the severity reader and writer.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class HighlighterSeverity {
    /**
     * Wire values run from INFO 0 to ELEMENT_UNDER_CARET 4; inserting a constant before ERROR
     * would shift ERROR from 3 to 4 on the wire.
     */
    INFO, WEAK_WARNING, WARNING, ERROR, ELEMENT_UNDER_CARET;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<HighlighterSeverity> = FrameworkMarshallers.create(HighlighterSeverity::class, HighlighterSeverityReader() as (SerializationCtx, AbstractBuffer) -> HighlighterSeverity, HighlighterSeverityWriter() as (SerializationCtx, AbstractBuffer, HighlighterSeverity) -> Unit)
    }
}
