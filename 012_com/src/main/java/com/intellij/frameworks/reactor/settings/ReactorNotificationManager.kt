package com.intellij.frameworks.reactor.settings

import com.intellij.execution.configurations.RunProfile
import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project

/**
 * Reactor debugging notifications; an application service, so the enabled flag is shared by every project.
 */
interface ReactorNotificationManager {
  var isDebugNotificationEnabled: Boolean

  /**
   * Shows the one-time notice that Reactor debugging is available.
   */
  fun showDebugNotification(project: Project)

  /**
   * Shows that debugging with the Reactor agent is impossible with the run profile's configuration.
   */
  fun showDebugWithAgentImpossibleNotification(project: Project, profile: RunProfile, type: ImpossibleType)

  /**
   * Why debugging with the agent is impossible, as shown in the notification.
   */
  enum class ImpossibleType(val message: String) {
    WRONG_VERSION(ReactorCoreBundle.message("notifications.version.error")),
    AGENT_NOT_IN_CLASSPATH(ReactorCoreBundle.message("notifications.classpath.error"))
  }

  companion object {
    @JvmStatic
    fun getInstance(): ReactorNotificationManager = ServiceManager.getService(ReactorNotificationManager::class.java)
  }
}
