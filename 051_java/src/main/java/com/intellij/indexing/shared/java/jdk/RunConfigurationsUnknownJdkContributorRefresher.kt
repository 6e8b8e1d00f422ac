/*
 * At project startup, subscribes to run-configuration events. When an added or changed
 * configuration has an enabled alternative JRE and alternative JREs are to be indexed, it asks the
 * shared-index download service to rescan the project right away. Nothing is subscribed when JDK
 * shared-index download is disabled.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.execution.AlternativeSdkRootsProvider
import com.intellij.execution.RunManagerListener
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.indexing.shared.download.SharedIndexDownloadService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity

/**
 * Requests a rescan of shared indexes when run configurations with an alternative JRE are added or changed.
 */
private class RunConfigurationsUnknownJdkContributorRefresher : StartupActivity.DumbAware {
  override fun runActivity(project: Project) {
    if (!isEnabled()) {
      return
    }

    project.messageBus.connect().subscribe(RunManagerListener.TOPIC, object : RunManagerListener {
      override fun runConfigurationAdded(settings: RunnerAndConfigurationSettings) = scheduleReload(settings)
      override fun runConfigurationChanged(settings: RunnerAndConfigurationSettings) = scheduleReload(settings)

      private fun scheduleReload(settings: RunnerAndConfigurationSettings) {
        // Both checks run on every event, so the global alternative-JRE setting is read each time
        // rather than fixed at startup.
        if (!AlternativeSdkRootsProvider.shouldIndexAlternativeJre()) return
        if (!AlternativeSdkRootsProvider.hasEnabledAlternativeJre(settings)) return
        ApplicationManager.getApplication().getService(SharedIndexDownloadService::class.java).rescanNow(project)
      }
    })
  }
}
