/*
 * Attaches a native profiling agent to a running JVM, stops it later, and turns the resulting dump
 * file into a profiler state. The companion's attach returns a promise at once and hands the work
 * to a queued background task. doAttachAgent is the shared attach step: it runs with the caller's
 * options at attach time and again with "stop" on termination. Stopping runs on a pooled thread,
 * and readPreparedDump afterwards validates the dump file and parses it as JFR.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.CopyFileDumpWriter
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.AttachFailed
import com.intellij.profiler.ultimate.AttachResult
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.Success
import com.intellij.profiler.ultimate.attachAgentUsingNativeJattach
import com.intellij.profiler.ultimate.loadAgentWithoutCheck
import com.intellij.profiler.ultimate.safeVMAttach
import com.intellij.profiler.ultimate.jfr.JFRDumpParserProvider
import java.io.File
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import sun.tools.attach.HotSpotVirtualMachine

class AsyncProfilerProcess<TargetProcess: ProfilerTargetProcess> internal constructor(
  project: Project,
  communicator: ProfilerProcessCommunicator<TargetProcess>,
  override val profilerConfiguration: ProfilerConfigurationState,
  internal val agentConfiguration: AgentConfiguration,
  override val attachedTimestamp: Long
) : JavaProfilerProcess<TargetProcess>(project, communicator, agentConfiguration.dumpFile) {
  companion object {
    /**
     * Milliseconds allowed for the stop attach in onTerminateCalled; only the native jattach
     * branch uses a timeout, because the Windows branch ignores it.
     */
    private const val TERMINATE_AGENT_TIMEOUT: Int = 5000

    internal val staticLogger: Logger = Logger.getInstance(AsyncProfilerProcess::class.java)

    fun attach(
      targetProcess: AttachableTargetProcess,
      profilerConfiguration: ProfilerConfigurationState,
      agentConfiguration: AgentConfiguration,
      timeoutInMilliseconds: Int,
      project: Project
    ): Promise<AsyncProfilerProcess<AttachableTargetProcess>> {
      // The promise is returned immediately and is also handed to the queued task; nothing in this
      // method resolves it.
      return AsyncPromise<AsyncProfilerProcess<AttachableTargetProcess>>().also {
        AsyncProfilerProcessCompanionAttachClosure(
          targetProcess,
          agentConfiguration,
          timeoutInMilliseconds,
          it,
          project,
          profilerConfiguration,
          project,
          profilerMessage("attach.task.title"),
          true,
          PerformInBackgroundOption.DEAF
        ).queue()
      }
    }

    internal fun doAttachAgent(targetPid: Int, agentPath: String, agentOptions: String, timeout: Int, indicator: ProgressIndicator? = null): AttachResult =
      if (SystemInfo.isWindows) {
        // On Windows the agent is loaded through the attach API. A non-null result from
        // safeVMAttach carries a message and becomes AttachFailed, using "No message" when that
        // message is null; a null result becomes Success.
        safeVMAttach(targetPid) { vm: HotSpotVirtualMachine ->
          val OLD_JVM_RESPONSE = "0"
          val NEW_JVM_RESPONSE = "return code: 0"
          val response = loadAgentWithoutCheck(vm, agentPath, agentOptions)
          // A successful load is reported either as "0" or as "return code: 0"; any other reply is
          // thrown with the reply text in the exception message.
          if (response != OLD_JVM_RESPONSE && response != NEW_JVM_RESPONSE) {
            throw IllegalStateException("Can't attach agent: '$response'")
          }
        }
          ?.let { AttachFailed(it.message ?: "No message") }
          ?: Success
      }
      else {
        // On other systems the attach goes through native jattach, which receives the timeout and
        // the optional indicator.
        attachAgentUsingNativeJattach(targetPid, agentPath, agentOptions, timeout, indicator)
      }
  }

  override val LOG: Logger = staticLogger
  override val helpId: String
    get() = "procedures.profiler"

  /**
   * The stop work is handed to a pooled thread and true is returned at once, so the return value
   * never reflects whether stopping succeeded.
   */
  override fun doStop(targetProcessId: Int): Boolean {
    ApplicationManager.getApplication().executeOnPooledThread(AsyncProfilerProcessDoStopClosure(this, targetProcessId))
    return true
  }

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    // Checks run in order: cancellation, then a missing file, then a zero-length file, each before
    // any JFR parser is created.
    indicator.checkCanceled()
    if (!dump.exists()) return ProfilerError(profilerMessage("profiler.error.dumpIsMissing"))
    if (dump.length() == 0L) return ProfilerError(profilerMessage("profiler.error.dumpIsEmpty"))

    val result = JFRDumpParserProvider.createParser(project).parse(dump, indicator)

    // A copying writer is supplied only for temporary dumps, built from the target's full name,
    // the attach timestamp and the jfr extension; otherwise the state gets no writer.
    val writer = if (agentConfiguration.temp) {
      CopyFileDumpWriter(dump, targetProcess.fullName, attachedTimestamp, "jfr")
    }
    else {
      null
    }

    return result.asProfilerState(writer)
  }

  override fun onTerminateCalled() {
    // An inactive profiler is left untouched: nothing is disposed and no stop is sent.
    if (!state.isActive) {
      return
    }
    // The communicator is disposed before the pid is read; if no target pid is known, the agent is
    // never told to stop.
    Disposer.dispose(communicator as Disposable)
    val pid: Int = communicator.targetProcessId ?: return
    // The stop option goes through the same attach path as the initial attach, with a 5000 ms
    // limit, and the AttachResult is discarded.
    doAttachAgent(pid, agentConfiguration.agentPath, "stop", TERMINATE_AGENT_TIMEOUT)
  }
}
