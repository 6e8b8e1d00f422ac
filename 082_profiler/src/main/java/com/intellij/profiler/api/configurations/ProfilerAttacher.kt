package com.intellij.profiler.api.configurations

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import org.jetbrains.concurrency.Promise

/** Attaches a configuration's profiler to a process that is already running. */
interface ProfilerAttacher {
  fun attachTo(targetProcess: AttachableTargetProcess, project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>>
}
