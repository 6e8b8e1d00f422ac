/*
 * Wraps a DTrace CPU-profiling session for native code and supplies the hooks
 * DTraceProfilerProcessBase uses to build one. The companion attach builds the DTrace script from
 * the current settings and hands it to attachBase, whose callback creates the instance. The three
 * overrides work together: the parser turns DTrace output into native threads and stack elements,
 * the profiler data wraps the resulting call-tree builder with a native renderer, and the dump
 * writer writes that same builder in collapsed format.
 */
package com.intellij.profiler.clion.dtrace

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.clion.NativeCallDTraceCachingStackElementReader
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.dtrace.DTraceProfilerProcessBase
import com.intellij.profiler.dtrace.FullDumpParser
import com.intellij.profiler.dtrace.cpuProfilerScript
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.sudo.SudoProcessHandler
import com.intellij.profiler.ui.NativeCallStackElementRenderer

/**
 * The constructor is private, so instances come only from attach, which sets attachedTimestamp
 * when the DTrace handler is handed back.
 */
class CPPDTraceProfilerProcess private constructor(
  project: Project,
  targetProcess: AttachableTargetProcess,
  attachedTimestamp: Long,
  dtraceProcessHandler: SudoProcessHandler)
  : DTraceProfilerProcessBase(
  project, targetProcess, attachedTimestamp, dtraceProcessHandler) {
  /**
   * Each thread id becomes a NativeThread with a localized name. Stack text is parsed by the
   * project's caching reader, which is looked up once when the parser is created.
   */
  override fun createDumpParser() = FullDumpParser(
    threadInfoFactory = { NativeThread(it, profilerMessage("profiler.thread.with.id", it)) },
    stackElementFactory = NativeCallDTraceCachingStackElementReader.getInstance(project)::parseStackElement
  )

  override fun createProfilerData(builder: DummyCallTreeBuilder<BaseCallStackElement>)
    : NewCallTreeOnlyProfilerData =
    NewCallTreeOnlyProfilerData(
      builder,
      NativeCallStackElementRenderer())

  /**
   * Reads frames and threads from the builder that the profiler data wraps. The target's full name
   * and the attach timestamp label the dump.
   */
  override fun createDumpWriter(data: NewCallTreeOnlyProfilerData) =
    CollapsedProfilerDumpWriter(
      data.builder,
      targetProcess.fullName,
      attachedTimestamp,
      stackFrameFullNameGetter = { it.fullName() },
      threadNameGetter = { it.name })

  val helpId: String = "procedures.profiler"

  companion object {
    /**
     * The script is built from the settings state when attach is called, so later settings changes
     * only affect later attaches. The second argument of the factory lambda is ignored.
     */
    fun attach(
      targetProcess: AttachableTargetProcess,
      backgroundOption: PerformInBackgroundOption,
      timeoutInMilliseconds: Int,
      project: Project)
      = attachBase(
           targetProcess,
           backgroundOption,
           cpuProfilerScript(DTraceProfilerSettings.getInstance().state),
           timeoutInMilliseconds,
           project
        ) { dTraceProcessHandler, _ ->
          CPPDTraceProfilerProcess(project, targetProcess, System.currentTimeMillis(), dTraceProcessHandler)
        }
  }
}
