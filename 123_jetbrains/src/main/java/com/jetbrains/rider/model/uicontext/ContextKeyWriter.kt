/*
 * Encodes a ContextKey as its int ordinal, Editor as 0 and File as 1, for ContextKeyReader to
 * decode.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.jvm.functions.Function3

class ContextKeyWriter : Function3<SerializationCtx, AbstractBuffer, Any, Unit> {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
    val enum = v as Enum<*>
    stream.writeInt(enum.ordinal)
  }
}
