/*
 * Reads Java Flight Recorder results that a profiling run writes to a snapshot file, which comes
 * from the recording configuration. For targets started from an external build system,
 * readPreparedDump first checks an error-message file derived from the dump path. Any text found
 * there is reported as an error instead of parsing the dump.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.api.CopyFileDumpWriter
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.async.StartedFromExternalSystemProcess
import java.io.File

abstract class JFRProfilerProcessBase<TargetProcess : ProfilerTargetProcess>(
  project: Project,
  targetProcess: TargetProcess,
  override val profilerConfiguration: ProfilerConfigurationState,
  protected val recordingConfiguration: RecordingConfiguration,
) : FileBasedProfilerProcess<TargetProcess>(project, targetProcess, recordingConfiguration.resultSnapshot) {
  /**
   * Only JFR data gets a writer, which copies the dump with a jfr extension; any other data yields
   * null.
   */
  override val dumpFileWriterFactory: ((ProfilerData) -> ProfilerDumpWriter?)? = { data ->
    if (data is JFRProfilerData)
      CopyFileDumpWriter(
        dumpFileWhenTargetProcessFinished,
        targetProcess.prettyHumanReadableNameWithoutPid,
        attachedTimestamp,
        "jfr") else null
  }

  override val helpId: String = "procedures.profiler"

  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    if (targetProcess is StartedFromExternalSystemProcess) {
      // The error file is derived from dumpFileWhenTargetProcessFinished, not from the dump
      // argument.
      val dumpFileName = JFRProfilerProcess.errorMessageFileFromDumpFile(this.dumpFileWhenTargetProcessFinished.absolutePath)
      val errorMessageFile = File(dumpFileName)
      // A missing or zero-length file, empty text, or a read exception falls through to normal
      // parsing.
      if (errorMessageFile.exists() && errorMessageFile.length() > 0) {
        try {
          val messageText = errorMessageFile.readText()
          if (messageText.isNotEmpty()) {
            return ProfilerError(messageText)
          }
        } catch (e: Exception) {
          // fall back to parsing the dump
        } finally {
          // The file is deleted whether or not reading succeeded, so an old message is not picked
          // up again.
          errorMessageFile.delete()
        }
      }
    }

    return JFRDumpParserProvider().createParser(project)
      .parse(dump, indicator).asProfilerState(null)
  }
}
