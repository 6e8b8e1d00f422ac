package com.intellij.indexing.shared.download

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project

/**
 * Runs download tasks in the calling thread, each followed by the child tasks that it queued.
 */
class SharedIndexDownloadExecutor {
  fun submitPreProgressSync(project: Project?, task: DownloadTaskContext.() -> Unit) {
    val context = DownloadTaskContext(project, EmptyProgressIndicator())
    context.task()
    context.runChildTasks()
  }
}
