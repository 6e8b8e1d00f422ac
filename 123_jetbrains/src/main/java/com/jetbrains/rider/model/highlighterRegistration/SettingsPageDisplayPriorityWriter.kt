/*
 * Writes any enum value as its ordinal int; a non-enum argument fails the cast with
 * ClassCastException.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class SettingsPageDisplayPriorityWriter : (SerializationCtx, AbstractBuffer, Any) -> Unit {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer, v: Any) {
    stream.writeInt((v as Enum<*>).ordinal)

  }
}
