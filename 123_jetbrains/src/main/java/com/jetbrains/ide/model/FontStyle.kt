package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class FontStyle {
    Regular, Bold, Italic, Underline, Strikeout;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<FontStyle> = FrameworkMarshallers.create(FontStyle::class, FontStyleReader() as (SerializationCtx, AbstractBuffer) -> FontStyle, FontStyleWriter() as (SerializationCtx, AbstractBuffer, FontStyle) -> Unit)
    }
}
