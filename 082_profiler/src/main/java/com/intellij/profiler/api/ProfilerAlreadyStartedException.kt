package com.intellij.profiler.api

import com.intellij.profiler.WithUserFriendlyMessage
import com.intellij.profiler.profilerMessage

/**
 * A profiler is already attached to [process] or being attached to it.
 */
class ProfilerAlreadyStartedException(val process: AttachableTargetProcess)
  : Exception(profilerMessage("profiler.already.started", process.pid)), WithUserFriendlyMessage {
  override val userFriendlyMessage: String
    get() = message ?: ""
}
