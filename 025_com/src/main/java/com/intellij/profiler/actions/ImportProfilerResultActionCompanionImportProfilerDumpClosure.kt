package com.intellij.profiler.actions

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.api.Failure
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpParserProvider
import com.intellij.profiler.api.Success
import com.intellij.profiler.explain
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.ui.AppUIUtil
import java.io.File

/**
 * Background task that parses a profiler dump file and opens the result on the UI thread.
 */
class ImportProfilerResultActionCompanionImportProfilerDumpClosure(
  internal val file: File,
  internal val project: Project,
  internal val dump: ProfilerDumpDescriptor?,
  internal val start: Long,
  internal val eventData: SnapshotImportEventData?,
  internal val provider: ProfilerDumpParserProvider,
  internal val onComplete: Runnable?,
  superProject: Project,
  superTitle: String,
  superCanBeCancelled: Boolean,
  superOption: PerformInBackgroundOption
) : Task.Backgroundable(superProject, superTitle, superCanBeCancelled, superOption) {
  /**
   * The parser is created once per task from the provider, for this task's project.
   */
  internal val parser: ProfilerDumpFileParser = provider.createParser(project)

  override fun run(indicator: ProgressIndicator) {
    val result = parser.parse(file, indicator)
    if (result is Success) {
      // A successful import is recorded in profile history under the dump's name, or under the
      // file name when there is no descriptor.
      ProfileHistoryConfiguration.getInstance(project).register(file, dump?.name ?: file.name)
      // Opening the result touches UI, so it is handed to the event thread and dropped if the
      // project is disposed first.
      AppUIUtil.invokeLaterIfProjectAlive(project, ImportDumpRunnable(this, result))
    }
    else if (result is Failure) {
      // A failed parse shows a sticky error and is not registered in history.
      ProfilerManager.showStickyError(with(ImportProfilerResultAction) { result.getReasonString() }, project)
    }
  }

  /**
   * onFinished runs whether parsing succeeded, failed or threw, so the callback always fires.
   */
  override fun onFinished() {
    onComplete?.run()
  }

  override fun onThrowable(error: Throwable) {
    ImportProfilerResultAction.LOG.error(error)
    ProfilerManager.showStickyError(error.explain(profilerMessage("profiler.action.import.error")), project)
  }
}
