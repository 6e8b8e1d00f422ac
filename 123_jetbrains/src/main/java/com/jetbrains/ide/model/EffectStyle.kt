/*
 * Lists the effect styles and builds a marshaller from the framework's readEnum and writeEnum
 * helpers, with no separate reader or writer classes.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readEnum
import com.jetbrains.rider.framework.writeEnum

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class EffectStyle {
    /**
     * A constant appended at the end keeps the ordinals of existing values valid.
     */
    None, StraightUnderline, WeavyUnderline, StrikeOut, SearchMatch_IDEA;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<EffectStyle> = FrameworkMarshallers.create(EffectStyle::class, { _, buffer -> buffer.readEnum<EffectStyle>() }, { _, buffer, value -> buffer.writeEnum(value) })
    }
}
