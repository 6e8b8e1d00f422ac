/*
 * Runs once a dump has been parsed. It logs the import duration, measured from the task's start
 * time, only when the task carries event data. It then opens a profiler tab titled with the
 * descriptor's name, or with the file name when there is no descriptor.
 */
package com.intellij.profiler.actions

import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

/**
 * Records the snapshot-opened statistics and shows the successfully parsed dump in a new profiler tab.
 */
internal class ImportDumpRunnable(
  private val task: ImportDumpTask,
  private val result: ProfilerDumpFileParsingResult,
) :
  Runnable {

  override fun run() {
    val durationMs = System.currentTimeMillis() - task.start
    task.eventData?.let {
      ProfilerUsageTriggerCollector.logSnapshotOpened(task.project, task.provider.id, task.file.length(), durationMs, it)
    }
    val name = task.dump?.name ?: task.file.name
    // Callers must pass only a Success result, because any other result makes this cast throw. The
    // same name serves as both the tab title and the panel's last argument.
    ProfilerToolWindowManager.getInstance(task.project).addProfilerDumpTab(
      ProfilerDumpPanel(task.project, (result as Success).data, name, task.parser.helpId, task.dump, name)
    )
  }
}
