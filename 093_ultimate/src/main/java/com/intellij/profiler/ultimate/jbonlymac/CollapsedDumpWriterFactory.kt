/*
 * Builds a dump writer for profiler data: only call-tree-only data gets one, tagged with the
 * target process's full name and the attach timestamp given at construction.
 */
package com.intellij.profiler.ultimate.jbonlymac

import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.CallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.ultimate.async.javaCollapsedDumpWriter

class CollapsedDumpWriterFactory(private val targetProcess: AttachableTargetProcess,
                                                           private val attachedTimestamp: Long) : (ProfilerData) -> ProfilerDumpWriter? {
  override fun invoke(data: ProfilerData): ProfilerDumpWriter? {
    // Any other kind of ProfilerData yields null, so callers must handle having no writer.
    return if (data is CallTreeOnlyProfilerData) javaCollapsedDumpWriter(data.builder, targetProcess.getFullName(), attachedTimestamp) else null
  }
}
