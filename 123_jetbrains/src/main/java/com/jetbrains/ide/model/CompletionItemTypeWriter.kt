/*
 * Writes any enum value as its int ordinal, the index CompletionItemTypeReader looks up.
 */
package com.jetbrains.ide.model

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class CompletionItemTypeWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
    /**
     * A non-enum v fails the cast.
     */
    override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {stream.writeInt((v as Enum<*>).ordinal)}
}
