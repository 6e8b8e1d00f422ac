/*
 * Lists effect types exchanged between both sides, with a marshaller made from the matching reader
 * and writer classes.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx

/** Sent as its ordinal, so both sides keep the constants in this order. */
enum class IdeaEffectType {
    /**
     * LINE_UNDERSCORE is 0 and BOLD_DOTTED_LINE is 5; the reader rejects 6 and negatives with
     * IllegalArgumentException.
     */
    LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, STRIKEOUT, BOLD_LINE_UNDERSCORE, BOLD_DOTTED_LINE;

    companion object {
        @Suppress("UNCHECKED_CAST")
        val marshaller: IMarshaller<IdeaEffectType> = FrameworkMarshallers.create(IdeaEffectType::class, IdeaEffectTypeReader() as (SerializationCtx, AbstractBuffer) -> IdeaEffectType, IdeaEffectTypeWriter() as (SerializationCtx, AbstractBuffer, IdeaEffectType) -> Unit)
    }
}
