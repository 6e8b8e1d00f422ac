/*
 * Declares the two dialog modality constants and their marshaller, which
 * FrameworkMarshallers.create builds from DialogModalityReader and DialogModalityWriter so that
 * each value travels as one Int.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class DialogModality {
    MODAL, MODELESS;

    companion object {
        /**
         * The reader and writer are typed with Any, so they are cast to this enum's function
         * types, and that cast needs the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<DialogModality> = FrameworkMarshallers.create(DialogModality::class, DialogModalityReader() as (SerializationCtx, AbstractBuffer) -> DialogModality, DialogModalityWriter() as (SerializationCtx, AbstractBuffer, DialogModality) -> Unit)
    }
}
