/*
 * Lists the button sets a message box can show, with a marshaller that joins this enum's reader
 * and writer classes.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class RdMessageBoxType {
    /**
     * Encoded as OK 0, OKCANCEL 1 and YESNO 2.
     */
    OK, OKCANCEL, YESNO;

    companion object {
        /**
         * Erased generics leave these function-type casts unchecked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<RdMessageBoxType> = FrameworkMarshallers.create(RdMessageBoxType::class, RdMessageBoxTypeReader() as (SerializationCtx, AbstractBuffer) -> RdMessageBoxType, RdMessageBoxTypeWriter() as (SerializationCtx, AbstractBuffer, RdMessageBoxType) -> Unit)
    }
}
