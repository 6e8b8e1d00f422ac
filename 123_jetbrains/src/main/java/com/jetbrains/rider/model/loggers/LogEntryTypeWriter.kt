/*
 * Writes any enum value as its ordinal int; non-enum input throws ClassCastException at the cast.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class LogEntryTypeWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
    stream.writeInt((v as Enum<*>).ordinal)

  }
}
