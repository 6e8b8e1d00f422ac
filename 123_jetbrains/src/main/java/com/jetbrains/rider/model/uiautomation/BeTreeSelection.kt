/*
 * Lists tree selection modes and exposes a marshaller from the selection reader and writer
 * classes.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class BeTreeSelection {
    /**
     * Single is 0 and Multiple is 1; the reader rejects any other int.
     */
    Single, Multiple;

    companion object {
        /**
         * Erased generics leave these function-type casts unchecked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<BeTreeSelection> = FrameworkMarshallers.create(BeTreeSelection::class, BeTreeSelectionReader() as (SerializationCtx, AbstractBuffer) -> BeTreeSelection, BeTreeSelectionWriter() as (SerializationCtx, AbstractBuffer, BeTreeSelection) -> Unit)
    }
}
