/*
 * Lists child offset sizes and exposes a marshaller made from the offset reader and writer
 * classes.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ChildOffsetSize {
    /**
     * DEFAULT is 0 and NONE is 1; any other ordinal throws in the reader.
     */
    DEFAULT, NONE;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ChildOffsetSize> = FrameworkMarshallers.create(ChildOffsetSize::class, ChildOffsetSizeReader() as (SerializationCtx, AbstractBuffer) -> ChildOffsetSize, ChildOffsetSizeWriter() as (SerializationCtx, AbstractBuffer, ChildOffsetSize) -> Unit)
    }
}
