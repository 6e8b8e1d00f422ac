package com.intellij.indexing.shared.download

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project

/**
 * What a download task runs with: its project, its progress indicator and the tasks queued after it.
 */
class DownloadTaskContext(val project: Project?, val indicator: ProgressIndicator) {
  private val childTasks = ArrayDeque<DownloadTaskContext.() -> Unit>()

  /**
   * The host shows the task's progress in its status bar; the task itself goes on either way.
   */
  fun showBackgroundableProgress() {
  }

  fun queueChildTask(task: DownloadTaskContext.() -> Unit) {
    childTasks.addLast(task)
  }

  internal fun runChildTasks() {
    while (childTasks.isNotEmpty()) {
      childTasks.removeFirst().invoke(this)
    }
  }
}
