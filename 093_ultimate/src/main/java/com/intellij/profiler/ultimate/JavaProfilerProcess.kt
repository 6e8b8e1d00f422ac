/*
 * Base class for a Java profiler session whose results arrive as a dump file that is read after
 * profiling. It gets the target pid, process handler and stop capability from a communicator,
 * which it registers for disposal together with itself. Before the dump is read, a dump from a
 * newly started target process is downloaded on a background task while the caller blocks. An
 * empty dump goes to the troubleshooter, and any other dump is parsed as JFR. Stop, suspend and
 * resume first check canBeStopped and the pid, then hand the pid to subclass hooks.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.api.CopyFileDumpWriter
import com.intellij.profiler.api.Inactive
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.ultimate.jfr.JFRFileParser
import java.io.File
import java.util.concurrent.CountDownLatch

abstract class JavaProfilerProcess<TargetProcess : ProfilerTargetProcess>(project: Project,
                                                                          val communicator: ProfilerProcessCommunicator<TargetProcess>,
                                                                          private val profilerOptions: JavaProfilerOptions)
  : FileBasedProfilerProcess<TargetProcess>(project, communicator.targetProcess, profilerOptions.resultSnapshot) {
  open val troubleshooter: JavaProfilerTroubleshooter = JavaProfilerTroubleshooter.Default()

  /**
   * Captured at construction; its difference to the current time becomes durationMs in the error
   * context.
   */
  val startTimeMs = System.currentTimeMillis()

  val targetProcessIdOrNull: Int?
    get() = communicator.targetProcessId

  val targetProcessHandler: ProcessHandler
    get() = communicator.targetProcessHandler

  init {
    // Disposing this process therefore also disposes the communicator.
    Disposer.register(this, communicator)
    initTargetProcessLifecycleListener(communicator.targetProcessHandler)
  }

  override fun prepareDumpBeforeReading() {
    // The download below blocks on a latch, so this must not run on the event dispatch thread.
    ApplicationManager.getApplication().assertIsNonDispatchThread()
    if (communicator is NewProcessStartedOnTargetCommunicator) {
      downloadDumpFromTarget(communicator)
    }
  }

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    if (dump.length() == 0L) {
      // While a troubleshooter analysis is under way, a further empty-dump read returns Inactive
      // instead of starting a second analysis.
      if (isInTroubleshootMode) return Inactive
      isInTroubleshootMode = true
      val errorContext = JavaProfilerErrorContext(this, dump, indicator, communicator, profilerOptions.toString(),
                                                  System.currentTimeMillis() - startTimeMs)
      val profilerState = troubleshooter.analyzeAndReport(errorContext)
      isInTroubleshootMode = false
      return profilerState
    }
    val profilerDumpFileParsingResult = JFRFileParser(project).parse(dump, indicator)
    // Only temporary snapshots get a writer, which copies the dump under the target's name and
    // attach time with a jfr extension; otherwise the state gets null.
    val dumpWriter = if (profilerOptions.resultSnapshot.temp) CopyFileDumpWriter(dump,
                                                                                 targetProcess.fullName,
                                                                                 attachedTimestamp, "jfr") else null
    return profilerDumpFileParsingResult.asProfilerState(dumpWriter)

  }

  private var isInTroubleshootMode = false

  private fun downloadDumpFromTarget(communicator: NewProcessStartedOnTargetCommunicator) {
    // The latch, counted once, makes this method wait until the background task's run has ended,
    // whether it succeeded or failed.
    val latch = CountDownLatch(1)
    object : Task.Backgroundable(project, profilerMessage("download.profiler.dump.from.target.progress.title")) {
      override fun run(indicator: ProgressIndicator) {
        try {
          communicator.performDownload(dumpFileWhenTargetProcessFinished.toPath(), indicator)
        }
        catch (e: Exception) {
          // The failure is stored instead of thrown, because an exception in the task's thread
          // would not reach the waiting caller.
          couldNotDownloadDumpFromTargetException = CouldNotDownloadProfilerDumpFromTargetException(e)
        }
        finally {
          // Counting down in finally releases the waiting thread even when the download fails.
          latch.countDown()
        }
      }
    }.queue()

    latch.await()
  }

  protected abstract fun doStop(targetProcessId: Int): Boolean

  final override fun doStop(): Boolean {
    if (!canBeStopped()) {
      return false
    }

    val targetProcessId = communicator.targetProcessId
    // When the communicator knows no pid, nothing is stopped and false is returned.
    return targetProcessId?.let { doStop(it) } ?: false
  }

  final override fun resume(threadId: Long): Boolean {
    if (!canBeStopped()) {
      return false
    }

    val targetProcessId = communicator.targetProcessId
    return targetProcessId?.let { doResume(it, threadId) } ?: false
  }

  /**
   * Resume is unsupported by default; only subclasses that override this can resume threads.
   */
  open fun doResume(targetProcessId: Int, threadId: Long): Boolean {
    throw UnsupportedOperationException()
  }

  final override fun suspend(onSuspend: (ProgressIndicator) -> Unit): Boolean {
    if (!canBeStopped()) {
      return false
    }

    val targetProcessId = communicator.targetProcessId
    return targetProcessId?.let {
      doSuspend(it, onSuspend)
    } ?: false
  }

  protected abstract fun doSuspend(targetProcessId: Int, onSuspend: (ProgressIndicator) -> Unit): Boolean

  override fun canBeStopped() = communicator.canBeStopped()
}
