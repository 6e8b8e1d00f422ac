/*
 * Profiles the debuggee between a Run to Cursor action and the next pause, then parses the
 * recording and shows performance hints. When a debug process attaches, the listener registers
 * with ProfileOnRunToCursorStateObserver. After that, onRunToCursor starts or restarts the async
 * profiler for the suspended thread's tid. At the following pause, paused resumes the agent's own
 * threads inside the target VM, suspends the profiler and parses its JFR dump.
 * lastRunToCursorStartMs and isR2CActive link these two callbacks, and they are accessed under
 * lock, including inside the profiler's suspend callbacks. Detaching disposes the profiler process
 * and unregisters the listener.
 */
package com.intellij.profiler.ultimate.debug

import com.intellij.debugger.engine.DebugProcess
import com.intellij.debugger.engine.DebugProcessListener
import com.intellij.debugger.engine.DebuggerActionListener
import com.intellij.debugger.engine.SuspendContext
import com.intellij.debugger.engine.SuspendContextImpl
import com.intellij.debugger.jdi.VirtualMachineProxyImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfo
import com.intellij.platform.util.coroutines.childScope
import com.intellij.profiler.PerformanceHintsManager
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.jfr.JFRFileParser
import com.sun.jdi.LongValue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel

class ProfileOnRunToCursorListener(
  private val profilerProcess: AsyncProfilerProcess<*>
) : DebugProcessListener, DebuggerActionListener {

  /**
   * Time the current recording began, or -1 when none is running; a negative value makes
   * onRunToCursor resume without suspending first and makes paused return early.
   */
  private var lastRunToCursorStartMs: Long = -1
  private val lock = Object()
  /**
   * Set by each enabled run to cursor and cleared by the first pause after it, so only one pause
   * per run to cursor can stop the recording.
   */
  private val isR2CActive = AtomicBoolean(false)

  private val cs = GlobalScope.childScope("Profiler on R2C listener for ${profilerProcess.agentConfiguration}")

  /**
   * Disposing the profiler process, as processDetached does, cancels this child scope.
   */
  init {
    Disposer.register(profilerProcess) {
      cs.cancel()
    }
  }

  override fun processAttached(process: DebugProcess) {
    ProfileOnRunToCursorStateObserver.getInstance().addListener(process, this)
    profilerProcess.startNotify()
  }

  override fun onRunToCursor(context: SuspendContextImpl?) {
    synchronized(lock) {
      if (!ProfileOnRunToCursorStateObserver.getInstance().enabled) return

      isR2CActive.set(true)
      // The flag is set even when no context or tid is available, so the next pause still counts
      // as a run-to-cursor pause.
      if (context == null) return

      val tid = threadId(context) ?: return

      // With no recording in progress, or a profiler not in the Attached state, profiling starts
      // at once; otherwise the running recording is suspended first and restarted from the
      // callback under the same lock.
      if (lastRunToCursorStartMs < 0 || profilerProcess.state != Attached) {
        doResume(tid)
        return
      }

      //See paused method below
      profilerProcess.suspend({
        synchronized(lock) {
          doResume(tid)
        }
      })
    }
  }

  private fun doResume(tid: Long) {
    logger<ProfileOnRunToCursorListener>().info("Run to Cursor launched, starting profiling")
    with (profilerProcess) {
      // Snapshot replacement is switched on before resuming; recordingDisabled and processDetached
      // switch it off again.
      agentConfiguration.replaceSnapshot(true)
      lastRunToCursorStartMs = System.currentTimeMillis()
      resume(tid)
    }
  }

  /**
   * Reads the long field named tid from the suspended thread's object; returns null when the
   * context has no thread, the type has no such field or its value isn't a LongValue.
   */
  private fun threadId(context: SuspendContextImpl): Long? {
    val thread = context.thread ?: return null
    return thread.referenceType()
      ?.fieldByName("tid")
      ?.let { thread.objectReference?.getValue(it) as? LongValue }
      ?.value()
  }

  override fun paused(suspendContext: SuspendContext): Unit = synchronized(lock) {
    val pauseStartMs = System.currentTimeMillis()
    // compareAndSet both checks and clears the flag, so a second pause after the same run to
    // cursor returns here.
    if (lastRunToCursorStartMs < 0 || !isR2CActive.compareAndSet(true, false)) return
    ProfilerUsageTriggerCollector.logProfilingDuringRunToCursorPaused(profilerProcess.project)
    //Resume the profiler threads before stopping the recording; don't stop it if they couldn't be resumed
    val result = with(resumeProfilerThreads(suspendContext)) {
      when (this) {
        is Either.Failure -> {
          logger<ProfileOnRunToCursorListener>().warn(value)
          return
        }
        is Either.Success -> this
      }
    }
    logger<ProfileOnRunToCursorListener>().info(result.value)

    // Example: a pause 150 ms after the start is under the 200 ms threshold, so the recording
    // keeps running and lastRunToCursorStartMs stays set.
    if (pauseStartMs - lastRunToCursorStartMs < NOT_MUCH_TIME_PASSED_THRESHOLD_MS) {
      logger<ProfileOnRunToCursorListener>().info("Skip suspend -- too short time since last run to cursor: ${pauseStartMs - lastRunToCursorStartMs}ms")
      return
    }

    // Cleared before suspending so the next run to cursor resumes the profiler directly instead of
    // suspending it again.
    lastRunToCursorStartMs = -1
    with (profilerProcess) {
      suspend({
        synchronized(lock) {
          val dumpFile = agentConfiguration.resultSnapshot.dumpFile
          // The parser gets the callback's argument along with the dump path; hints are shown only
          // for a Success result.
          val result = JFRFileParser(project).parse(dumpFile, it)
          if (result is com.intellij.profiler.api.Success) {
            ProfilerUsageTriggerCollector
              .logProfileDuringRunToCursorSnapshotGenerated(project, dumpFile.length(), System.currentTimeMillis() - pauseStartMs)

            logger<AsyncProfilerProcess<*>>().info("Data is ready, showing performance hints")
            showPerformanceHints(this, result.data)
          }
        }
      })
    }
  }

  private sealed class Either {
    class Success(val value: String): Either()
    class Failure(val value: String): Either()
  }

  /**
   * A debugger pause suspends every VM thread, including the profiler agent's, which must run for
   * the recording to be stopped. Each JDI resume lowers a thread's suspend count by one, so a
   * thread suspended twice gets two resume calls and ends at zero.
   */
  private fun resumeProfilerThreads(suspendContext: SuspendContext): Either {
    val vm = ((suspendContext as? SuspendContextImpl)?.virtualMachineProxy as? VirtualMachineProxyImpl) ?:
      return Either.Failure("Couldn't find VM proxy")

    val threadsToResume = vm.allThreads().filter { it.name() in allProfilerThreads }
    threadsToResume.forEach { thread ->
      thread.setIgnoreModelSuspendCount(true)
      val suspendCount = thread.suspendCount

      repeat(suspendCount) { thread.resume() }
    }

    val threadNames = threadsToResume.map { it.name() }
    return if (allThreadsResumed(threadNames))
      Either.Success("Resumed ${threadNames.size} threads: ${threadNames.joinToString()}")
    else {
      Either.Failure("Couldn't find all required threads. Found only ${threadNames.size}: ${threadNames.joinToString()}")
    }
  }

  /**
   * Attach Listener and Async-profiler Timer are always required; Windows also needs the
   * wall-clock sampler or both the Java and native samplers, and IBM JVMs need the Async-profiler
   * Sampler. Example: on Windows, only Attach Listener, Timer and Java threads sampler fails.
   */
  private fun allThreadsResumed(threadNames: List<String>): Boolean {
    if (!threadNames.containsAll(listOf(ATTACH_LISTENER, ASYNC_PROFILER_TIMER))) return false
    if (SystemInfo.isWindows && !winAsyncThreadsResumed(threadNames)) return false
    if (SystemInfo.isIbmJvm && !threadNames.contains(ASYNC_PROFILER_SAMPLER)) return false
    return true
  }

  private fun winAsyncThreadsResumed(threadNames: List<String>) =
    (WALL_CLOCK_SAMPLER in threadNames) || (JAVA_THREADS_SAMPLER in threadNames && CPU_THREADS_SAMPLER in threadNames)

  override fun processDetached(process: DebugProcess, closedByUser: Boolean) {
    with(profilerProcess) {
      dismissPerformanceHints(this)
      // Disposal also cancels cs through the registration made in init.
      Disposer.dispose(this)
      agentConfiguration.replaceSnapshot(false)
    }
    ProfileOnRunToCursorStateObserver.getInstance().removeListener(process)
  }

  fun recordingEnabled() {
  }
  /**
   * With the start time cleared, a pending pause returns early and the next run to cursor resumes
   * without suspending first.
   */
  fun recordingDisabled() = synchronized(lock) {
    lastRunToCursorStartMs = -1
    profilerProcess.agentConfiguration.replaceSnapshot(false)
  }

  private fun showPerformanceHints(profilerProcess: ProfilerProcess<*>, profilerData: ProfilerData) {
    ApplicationManager.getApplication().invokeLater {
      PerformanceHintsManager.getInstance(profilerProcess.project).onProfilerDumpOpen(profilerData, profilerProcess)
    }
  }

  private fun dismissPerformanceHints(profilerProcess: ProfilerProcess<*>) {
    ApplicationManager.getApplication().invokeLater {
      PerformanceHintsManager.getInstance(profilerProcess.project).onProfilerDumpClosed(profilerProcess)
    }
  }

  companion object {
    //Pauses coming sooner than this after the run to cursor start don't stop the recording
    private const val NOT_MUCH_TIME_PASSED_THRESHOLD_MS = 200L

    //Threads started for the async profiler agent
    private const val ATTACH_LISTENER = "Attach Listener"
    private const val ASYNC_PROFILER_TIMER = "Async-profiler Timer"
    private const val ASYNC_PROFILER_SAMPLER = "Async-profiler Sampler"
    private const val WALL_CLOCK_SAMPLER = "Wall clock sampler" //for windows only
    private const val JAVA_THREADS_SAMPLER = "Java threads sampler" //for windows only
    private const val CPU_THREADS_SAMPLER = "Native threads sampler" //for windows only

    /**
     * Only VM threads whose names appear here are resumed by resumeProfilerThreads.
     */
    private val allProfilerThreads = listOf(ATTACH_LISTENER, ASYNC_PROFILER_TIMER, ASYNC_PROFILER_SAMPLER, WALL_CLOCK_SAMPLER,
                                            JAVA_THREADS_SAMPLER, CPU_THREADS_SAMPLER)
  }
}
