package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import org.jetbrains.concurrency.Promise

/**
 * One profiler offered for a running local process: [attachProfiler] starts it on [targetProcess].
 */
interface XLocalAttachProfiler {
  val profilerDisplayName: String

  val targetProcess: AttachableTargetProcess

  fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>>

  /** Attaches the profiler and hands the started profiler process to [onAttached]. */
  fun attachProfilerSession(project: Project, onAttached: (ProfilerProcess<out AttachableTargetProcess>) -> Unit = {}) {
    attachProfiler(project).onSuccess { onAttached(it) }
  }
}
