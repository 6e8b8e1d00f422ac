package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx
import kotlin.jvm.functions.Function2

/**
 * Reads a ContextKey sent as its ordinal; paired with ContextKeyWriter, so
 * both sides must share the same enum order.
 */
class ContextKeyReader : Function2<SerializationCtx, AbstractBuffer, Any> {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {
    val id = stream.readInt()
    // An ordinal outside 0..lastIndex throws instead of returning a wrong key, e.g. 5 with five
    // values fails.
    return if (id in ContextKey.values().indices) ContextKey.values()[id] else throw IllegalArgumentException("'$id' not in range of ${ContextKey::class.simpleName} values: [0..${ContextKey.values().lastIndex}]")
  }
}
