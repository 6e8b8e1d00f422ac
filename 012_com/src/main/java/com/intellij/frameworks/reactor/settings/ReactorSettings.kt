/*
 * Declares the per-project Reactor debugger settings, read through getInstance, which looks up the
 * project-level service registered for this interface.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project

interface ReactorSettings {
  var isStackFrameCustomizationEnabled: Boolean

  var isAdvancedNonBlockingAnalysisEnabled: Boolean

  var debugInitializationType: DebugInitializationType

  var isNotificationShown: Boolean

  var isDebugImpossibleNotificationsEnabled: Boolean

  companion object {
    /**
     * JvmStatic lets Java callers write ReactorSettings.getInstance(project).
     */
    @JvmStatic
    fun getInstance(project: Project): ReactorSettings = ServiceManager.getService(project, ReactorSettings::class.java)
  }
}
