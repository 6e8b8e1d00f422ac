/*
 * Drives a profiler session whose results are read from a snapshot file once the target process
 * ends. On termination, while still attached, work moves to a pooled thread: subclasses prepare
 * the dump, a recorded download failure ends in an error state, otherwise the state becomes
 * ReadingData and readPreparedDump produces the final state under a progress indicator. Successful
 * reads are logged for usage statistics and, when no writer is attached, added to the profile
 * history. A temporary snapshot file is deleted on dispose.
 */
package com.intellij.profiler

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.Success
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import java.io.File

abstract class FileBasedProfilerProcess<TargetProcess : ProfilerTargetProcess>(project: Project,
                                                                               targetProcess: TargetProcess,
                                                                               private val snapshotFile: SnapshotFile) :
  ProfilerProcessBase<TargetProcess>(project, targetProcess) {

  /**
   * Files given this way are treated as not temporary, so dispose leaves them on disk.
   */
  constructor(project: Project,
              targetProcess: TargetProcess,
              dumpFileWhenTargetProcessFinished: File) : this(project, targetProcess, SnapshotFile(dumpFileWhenTargetProcessFinished, false))

  override fun onTargetProcessTerminated() {
    // State is checked here and again on the pooled thread, because it may leave Attached before
    // the background task starts.
    if (state !== Attached) {
      return
    }
    ApplicationManager.getApplication().executeOnPooledThread {
      if (state !== Attached) {
        return@executeOnPooledThread
      }
      prepareDumpBeforeReading()
      // Copied to a local so the mutable property can be smart-cast after the null check.
      val couldNotDownloadDumpFromTargetException = couldNotDownloadDumpFromTargetException
      if (couldNotDownloadDumpFromTargetException != null) {
        return@executeOnPooledThread changeStateAndNotifyAsync(
          ProfilerError(couldNotDownloadDumpFromTargetException.message.orEmpty()))
      }
      // Cancellation inside the indicator block is left to propagate, so no result state is set
      // for a cancelled read.
      changeStateAndNotifyAsync(ReadingData)
      runUnderDumpReadIndicator {
        // Do not catch PCE here
        val dumpReadResult = readPreparedDumpAndReportStatistics(dumpFileWhenTargetProcessFinished, it)
        changeStateAndNotifyAsync(dumpReadResult)
      }
    }
  }

  /**
   * Override to do some prepare work before reading profiler snapshot. Called in BG pooled thread.
   */
  protected open fun prepareDumpBeforeReading() = Unit

  @Throws(ProcessCanceledException::class)
  protected fun readPreparedDumpAndReportStatistics(dump: File, indicator: ProgressIndicator): ProfilerState {
    val startTime = System.currentTimeMillis()
    val read = readPreparedDump(dump, indicator)
    // Example: a read giving DataReady with no writer, while the factory yields a writer, is
    // rewrapped with that writer; if the read has a writer, failed, or the factory is absent or
    // returns null, the read is returned unchanged.
    val result = if (read is DataReady && read.writer == null) dumpFileWriterFactory?.invoke(read.data)?.let { DataReady(read.data, it) } ?: read else read
    val readTime = System.currentTimeMillis() - startTime
    if (result is DataReady) {
      ProfilerUsageTriggerCollector.logSnapshotGenerated(project, dump.length(), readTime, profilerConfiguration.configurationTypeId)
      // Only snapshots without a writer are registered in the profile history.
      if (result.writer == null) {
        ProfileHistoryConfiguration.getInstance(project).register(dumpFileWhenTargetProcessFinished)
      }
    }
    return result
  }

  @Throws(ProcessCanceledException::class)
  protected abstract fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState

  protected fun ProfilerDumpFileParsingResult.asProfilerState(writer: ProfilerDumpWriter?): ProfilerState = when (this) {
    is Success -> DataReady(data, writer)
    is Failure -> ProfilerError(reason)
  }


  override fun dispose() {
    super.dispose()
    // Temporary snapshot files are deleted after the base disposal; the result of delete is
    // ignored.
    if (snapshotFile.temp) {
      snapshotFile.dumpFile.delete()
    }
  }

  /** Makes the writer that saves a read snapshot's data where the read gave none; null for none. */
  protected open val dumpFileWriterFactory: ((ProfilerData) -> ProfilerDumpWriter?)? = null

  open val helpId: String? = null

  /**
   * Set by subclasses, for example during prepareDumpBeforeReading; when non-null the session ends
   * in a ProfilerError carrying its message.
   */
  protected var couldNotDownloadDumpFromTargetException: Exception? = null

  val dumpFileWhenTargetProcessFinished get() = snapshotFile.dumpFile

  internal val dumpFileName get() = dumpFileWhenTargetProcessFinished.name

}
