/*
 * Turns the context of a failed profiling run into the state shown to the user; the default
 * ignores the context and always reports a missing-dump error.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.ProfilerErrorWithContext
import com.intellij.profiler.api.ProfilerState

interface JavaProfilerTroubleshooter {
  fun analyzeAndReport(errorContext: JavaProfilerErrorContext): ProfilerState

  class Default : JavaProfilerTroubleshooter {
    override fun analyzeAndReport(errorContext: JavaProfilerErrorContext): ProfilerState =
      ProfilerErrorWithContext(profilerMessage("jfr.error.no.dump.file.message"))
  }
}
