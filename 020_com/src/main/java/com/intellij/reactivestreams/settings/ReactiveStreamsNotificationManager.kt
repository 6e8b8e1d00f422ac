package com.intellij.reactivestreams.settings

import com.intellij.execution.configurations.RunProfile
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.ReactiveStreamsBundle

interface ReactiveStreamsNotificationManager {
  var isDebugNotificationEnabled: Boolean

  /**
   * Shows global notification about accessibility of debugging.
   */
  fun showDebugNotification(project: Project)

  /**
   * Shows notification that debugging with (re)actor is impossible using current run profile's configuration.
   */
  fun showDebugWithAgentImpossibleNotification(project: Project, profile: RunProfile, type: ImpossibleType)

  /**
   * Type of Impossibility to fill up message of notification.
   */
  enum class ImpossibleType(val message: String) {
    WRONG_VERSION(ReactiveStreamsBundle.message("notifications.version.error")),
    AGENT_NOT_IN_CLASSPATH(ReactiveStreamsBundle.message("notifications.classpath.error"))
  }

  /**
   * Application-level service, so the enabled flag is shared by every project.
   */
  companion object {
    @JvmStatic
    fun getInstance(): ReactiveStreamsNotificationManager = ServiceManager.getService(ReactiveStreamsNotificationManager::class.java)
  }
}
