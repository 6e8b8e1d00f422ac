/*
 * Declares the validation states and a marshaller that FrameworkMarshallers.create builds from
 * ValidationStatesReader, which reads through the framework's readEnum, and
 * ValidationStatesWriter, which writes the ordinal as one Int.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class ValidationStates {
    /**
     * These travel as 0, 1 and 2, so a constant added in the middle shifts Error's number.
     */
    Valid, Warning, Error;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<ValidationStates> = FrameworkMarshallers.create(ValidationStates::class, ValidationStatesReader() as (SerializationCtx, AbstractBuffer) -> ValidationStates, ValidationStatesWriter() as (SerializationCtx, AbstractBuffer, ValidationStates) -> Unit)
    }
}
