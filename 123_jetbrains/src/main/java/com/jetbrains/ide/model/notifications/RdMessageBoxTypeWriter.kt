/*
 * Encodes any enum, such as an RdMessageBoxType, as its ordinal int. A non-enum argument throws
 * ClassCastException.
 */
package com.jetbrains.ide.model.notifications

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class RdMessageBoxTypeWriter : ((SerializationCtx, AbstractBuffer, Any) -> Unit) {
    override operator fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) = stream.writeInt((v as Enum<*>).ordinal)
}
