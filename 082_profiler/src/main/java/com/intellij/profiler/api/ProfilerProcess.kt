package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.configurations.ProfilerConfigurationState

/**
 * A profiler at work on [targetProcess]: its [state] moves on as it attaches, reads and parses the data, and each
 * move goes to the state listeners once [startNotify] was called.
 */
interface ProfilerProcess<out TargetProcess : ProfilerTargetProcess> : Disposable {
  val project: Project
  val targetProcess: TargetProcess
  val state: ProfilerState
  val profilerConfiguration: ProfilerConfigurationState
  val attachedTimestamp: Long

  fun canBeStopped(): Boolean = true

  /** Stops profiling and reads the data gathered so far. */
  fun stop(): Boolean

  /** Ends profiling without reading data. */
  fun terminate(): Boolean

  fun suspend(onSuspend: (ProgressIndicator) -> Unit): Boolean = false

  fun resume(threadId: Long): Boolean = false

  fun startNotify()

  fun addStateChangedListener(listener: (ProfilerState, ProfilerState) -> Unit)

  fun removeStateChangedListener(listener: (ProfilerState, ProfilerState) -> Unit)
}
