/*
 * Turns a finished async profiler dump file into profiler state: readPreparedDump checks the file,
 * feeds it through a collapsed-stack parser, and wraps the parsed builder as call-tree data. Empty
 * parses whose one line is an agent message become errors. The writer factory only handles the
 * call-tree data type that readPreparedDump produces.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpWriter
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaCallStackElementRenderer
import com.intellij.util.containers.getIfSingle
import java.io.File

abstract class AsyncProfilerProcessBase<TargetProcess: ProfilerTargetProcess>(
  project: Project,
  targetProcess: TargetProcess,
  override val profilerConfiguration: ProfilerConfigurationState,
  protected val agentConfiguration: AgentConfiguration
) : FileBasedProfilerProcess<TargetProcess>(project, targetProcess, agentConfiguration.resultSnapshot) {

  /**
   * Non-call-tree data gets no writer; the writer is tagged with the target's full name and attach
   * timestamp.
   */
  override val dumpFileWriterFactory : ((ProfilerData) -> ProfilerDumpWriter?)? = { data ->
    if (data is NewCallTreeOnlyProfilerData) {
      javaCollapsedDumpWriter(data.builder, targetProcess.fullName, attachedTimestamp)
    }
    else {
      null
    }
  }

  override val helpId: String = "procedures.profiler"

  /**
   * Missing and zero-length files fail before any parser is built.
   */
  override fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState {
    indicator.checkCanceled()
    if (!dump.exists()) {
      return ProfilerError("There is no dump file")
    }
    if (dump.length() == 0L) {
      return ProfilerError("Dump file is empty")
    }

    val parser = createCollapsedParser(project)
    PlaneTextFileReader(dump).readFully(parser, indicator)
    changeStateAndNotifyAsync(ParsingData)

    if (parser.dataBuilder.isEmpty) {
      // a single line other than the start notice is an error message from the agent
      val message = dump.bufferedReader().use { it.lines().getIfSingle() }
      // A lone line like "Started cpu profiling" falls through to empty data; any other lone line
      // becomes the error text.
      if (message != null && !message.matches(Regex("Started .* profiling"))) {
        return ProfilerError(message + "\n(Read async profiler readme for details.)")
      }
    }

    // Also reached with empty data when the file had several lines.
    val data = NewCallTreeOnlyProfilerData(parser.dataBuilder, JavaCallStackElementRenderer.INSTANCE)
    indicator.checkCanceled()
    return DataReady(data)
  }

}
