/*
 * Reads an int from the buffer and returns the SettingsPageDisplayPriority constant at that
 * position in values().
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class SettingsPageDisplayPriorityReader : (SerializationCtx, AbstractBuffer) -> Any {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {

    val index = stream.readInt()
    val enumValues = SettingsPageDisplayPriority.values()
    // Negative or too-large indexes, such as the constant count itself, throw
    // IllegalArgumentException here.
    require(index in 0..enumValues.lastIndex) {
      "\'$index\' not in range of ${SettingsPageDisplayPriority::class.simpleName} values: [0..${enumValues.lastIndex}]"
    }
    return enumValues[index]
  }
}
