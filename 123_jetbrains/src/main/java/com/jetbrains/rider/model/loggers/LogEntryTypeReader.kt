/*
 * Reads an int from the buffer and returns the LogEntryType constant at that position in values(),
 * the inverse of writing ordinals.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.AbstractBuffer
import com.jetbrains.rider.framework.SerializationCtx

class LogEntryTypeReader : (SerializationCtx, AbstractBuffer) -> Any {
  override fun invoke(ctx: SerializationCtx, stream: AbstractBuffer): Any {

    val index = stream.readInt()
    val enumValues = LogEntryType.values()
    // Indexes below 0 or past the last constant throw IllegalArgumentException.
    require(index in 0..enumValues.lastIndex) {
      "\'$index\' not in range of ${LogEntryType::class.simpleName} values: [0..${enumValues.lastIndex}]"
    }
    return enumValues[index]
  }
}
