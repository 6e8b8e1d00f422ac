/*
 * Lists preset dialog sizes and exposes a marshaller built from the size reader and writer
 * classes.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class BeDialogPredefinedSize {
    /**
     * Default is 0, Small 1 and Large 2; a peer sending 3 makes the reader throw
     * IllegalArgumentException.
     */
    Default, Small, Large;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<BeDialogPredefinedSize> = FrameworkMarshallers.create(BeDialogPredefinedSize::class, BeDialogPredefinedSizeReader() as (SerializationCtx, AbstractBuffer) -> BeDialogPredefinedSize, BeDialogPredefinedSizeWriter() as (SerializationCtx, AbstractBuffer, BeDialogPredefinedSize) -> Unit)
    }
}
