/*
 * Writes an enum value as its ordinal Int, which IdeaEffectTypeReader indexes back into the
 * constant list.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class IdeaEffectTypeWriter: Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
        val x = v as Enum<*>
        stream.writeInt(x.ordinal)
    }
}
