/*
 * Checks the stored DTrace settings and returns the first problem found as an ExecutionException,
 * testing the executable path before the sampling frequency, or returns null when both pass.
 */
@file:JvmName("DTraceProfilerConfigurationExtensionKt")

package com.intellij.profiler.clion

import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import com.intellij.profiler.validateFrequency
import com.intellij.profiler.validateLocalPath
import com.intellij.profiler.clion.dtrace.DTraceProfilerSettings

fun validateDTraceSettings(project: Project): ExecutionException? {
  val state = DTraceProfilerSettings.getInstance().state
  // A null path is still validated, as an empty string, rather than being skipped.
  val executablePath = state.executablePath ?: ""
  var e = validateLocalPath(executablePath, "DTrace executable", project, ProfilerConfigurable::class.java)
  if (e != null) return e

  e = validateFrequency(state.samplingFrequency, project, ProfilerConfigurable::class.java)
  if (e != null) return e

  return null
}
