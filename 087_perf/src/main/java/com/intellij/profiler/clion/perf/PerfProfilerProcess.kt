/*
 * Wraps a running perf recording as a file-based profiler session. Construction registers
 * lifecycle listening on the perf process handler, and stopping ends perf either through the
 * handler or with a TERM signal sent via the environment host. When the dump is ready,
 * readPreparedDump resolves its host path and hands it to PerfScriptProcess; each sample it
 * reports is reversed into a call stack and added to a call tree builder. The finished tree
 * becomes DataReady with a collapsed-format dump writer. Any failure deletes the data file when
 * settings ask for it and yields ProfilerError, except cancellation, which is rethrown.
 */
package com.intellij.profiler.clion.perf

import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.LegacyBridgeProfilerConfiguration
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.CollapsedProfilerDumpWriter
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.clion.NativeTargetProcess
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.clion.profilerMessage
import com.intellij.profiler.fastRemoveCppFunctionArgs
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.ui.NativeCallStackElementRenderer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * The target process is built from the pid of the perf handler's own process, narrowed with toInt,
 * and the dump file is outputPerfDataFile as a File.
 */
class PerfProfilerProcess internal constructor(private val perfProcessHandler: BaseProcessHandler<*>,
                                               private val outputPerfDataFile: Path,
                                               processName: String,
                                               override val attachedTimestamp: Long,
                                               private val environmentHost: ProfilerEnvironmentHost,
                                               project: Project)
  : FileBasedProfilerProcess<NativeTargetProcess>(
  project, NativeTargetProcess(perfProcessHandler.process.pid().toInt(), processName), File(outputPerfDataFile.toString())) {

  init {
    initTargetProcessLifecycleListener(perfProcessHandler)
  }

  override val profilerConfiguration: LegacyBridgeProfilerConfiguration =
    LegacyBridgeProfilerConfiguration("legacy.perf", "Perf")
  override val helpId: String = "procedures.profiler"

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    // The dump path is mapped through the environment host, so later reading and deletion use the
    // host's view of the file.
    val dumpPath = environmentHost.getPath(dump.path, project)
    try {
      return processPerfData(dumpPath, indicator)
    }
    catch (e: Throwable) {
      // Deletion runs before cancellation is rethrown, so the data is removed on cancel too when
      // deleteOutputOnExit is set; a null exception message becomes an empty error text.
      tryDeletePerfData(dumpPath)
      if (e is ProcessCanceledException) throw e
      staticLogger.warn("Error while reading dump from ${dump.path}", e)
      return ProfilerError(
        e.message ?: ""
      )
    }
  }

  /**
   * Runs perf script on the dump and builds the call tree from its samples
   */
  private fun processPerfData(dump: Path, indicator: ProgressIndicator): ProfilerState {
    val chartBuilder = DummyCallTreeBuilder<BaseCallStackElement>()
    // Each sample is added to the builder as it arrives, and tryDeletePerfData is passed as a
    // callback so deletion follows the same settings check.
    PerfScriptProcess.execute(dump, { sample -> addStackToChart(chartBuilder, sample) }, { tryDeletePerfData(dump) }, project, indicator,
                              environmentHost)
    val data = NewCallTreeOnlyProfilerData(chartBuilder, NativeCallStackElementRenderer())
    return DataReady(data, createDumpWriter(data))
  }

  private fun createDumpWriter(data: NewCallTreeOnlyProfilerData) =
    CollapsedProfilerDumpWriter(data.builder, targetProcess.fullName, attachedTimestamp, { it.fullName() },
                                { it.name })

  private fun addStackToChart(chartBuilder: DummyCallTreeBuilder<BaseCallStackElement>, sample: PerfSample) {
    val info = NativeThread(sample.threadId, sample.threadName)
    // The frames are reversed before mapping, so the sample's last frame becomes the first element
    // of the stack; every sample is added with a weight of 1.
    val calls = sample.frames.asReversed().map { createNavigatableNativeCall(it) }
    chartBuilder.addStack(info, calls, 1L)
  }

  private fun createNavigatableNativeCall(frame: PerfFrame): NavigatableNativeCall =
    NavigatableNativeCall(getBinaryName(frame), getNormalizedFunctionName(frame))

  private fun getBinaryName(frame: PerfFrame): String = File(frame.binary).name

  /**
   * Argument lists are stripped from C++ names, so overloads of one function merge into a single
   * node.
   */
  private fun getNormalizedFunctionName(frame: PerfFrame): String = fastRemoveCppFunctionArgs(frame.function, true)

  private fun tryDeletePerfData(dumpPath: Path) {
    if (PerfProfilerSettings.instance.state.deleteOutputOnExit) {
      Files.deleteIfExists(dumpPath)
    }
  }

  override fun canBeStopped(): Boolean = true

  /**
   * Stops the perf process, gracefully via SIGTERM where possible
   */
  override fun doStop(): Boolean {
    // A handler set to kill softly does the graceful stop itself; otherwise a TERM signal is
    // tried, with a hard destroy only if it fails. The result is true in every case.
    if (perfProcessHandler is KillableProcessHandler && perfProcessHandler.shouldKillProcessSoftly()) {
      perfProcessHandler.destroyProcess()
    }
    else {
      val graceful = trySendSigtermSignal()
      if (!graceful) {
        perfProcessHandler.destroyProcess()
      }
    }

    return true
  }

  private fun trySendSigtermSignal(): Boolean {
    try {
      // Runs under a cancellable modal progress; any exception, including a failed pid lookup,
      // returns false so doStop falls back to destroyProcess.
      return ProgressManager.getInstance().runProcessWithProgressSynchronously<Boolean, Exception>(
        {
          val pid = findPid()
          if (pid == null) {
            staticLogger.warn("Cannot find perf PID")
            return@runProcessWithProgressSynchronously false
          }

          val exitCode = environmentHost.sendSignal(pid, "TERM", project)
          return@runProcessWithProgressSynchronously exitCode == 0
        },
        profilerMessage("perf.profiler.stop.process.progress"),
        true, project)
    }
    catch (e: Exception) {
      staticLogger.warn("Failed to stop perf profiler gracefully", e)
      return false
    }
  }

  private fun findPid(): Int? {
    if (!environmentHost.isRemote(project)) {
      // On a local host the handler's pid is used directly; toIntExact throws if it does not fit
      // in an Int.
      return Math.toIntExact(perfProcessHandler.process.pid())
    }

    val processList = environmentHost.getProcessList(project)

    // 1. Potential issue: we search just by "perf" title that is used by default, but users can use custom perf binaries
    // 2. Assume that we don't have multiple perfs running with the same output file
    val targetPerfProcess = processList.find {
      // On a remote host the process is matched by the executable name perf and by having the
      // output file's environment path among its arguments; the first match wins, and no match
      // gives null.
      it.executableName == "perf" && it.args.contains(environmentHost.getEnvPath(outputPerfDataFile.toString(), project))
    }
    return targetPerfProcess?.pid
  }


  companion object {
    private val staticLogger = logger<PerfProfilerProcess>()
  }
}
