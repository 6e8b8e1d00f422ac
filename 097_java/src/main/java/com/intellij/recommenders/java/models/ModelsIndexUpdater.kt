/*
 * At project startup, without waiting for indexing, queues one non-cancellable background task
 * that refreshes the models index, but only when the registered ModelsIndex also implements
 * ModelsIndexService; otherwise the task does nothing.
 */
package com.intellij.recommenders.java.models

import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity

class ModelsIndexUpdater : StartupActivity.DumbAware {

  override fun runActivity(project: Project) {
    ProgressManager.getInstance().run(object : Task.Backgroundable(
      /* project = */ null,
      /* title = */ "Recommenders index update...",
      /* canBeCancelled = */ false,
      /* backgroundOption = */ PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      override fun run(indicator: ProgressIndicator) {
        indicator.text = "Checking for recommenders index updates..."
        val service = ModelsIndex.getInstance() as? ModelsIndexService
        service?.refresh()
      }
    })
  }
}
