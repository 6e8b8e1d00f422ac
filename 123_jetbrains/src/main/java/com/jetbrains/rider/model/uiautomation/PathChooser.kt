package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class PathChooser {
    File, Folder;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<PathChooser> = FrameworkMarshallers.create(PathChooser::class, PathChooserReader() as (SerializationCtx, AbstractBuffer) -> PathChooser, PathChooserWriter() as (SerializationCtx, AbstractBuffer, PathChooser) -> Unit)
    }
}
