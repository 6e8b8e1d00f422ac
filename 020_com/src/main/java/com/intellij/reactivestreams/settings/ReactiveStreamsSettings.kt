/*
 * Declares the plugin's per-project settings. getInstance resolves the project's registered
 * service, so callers read and write one shared instance for that project.
 */
package com.intellij.reactivestreams.settings

import com.intellij.frameworks.reactor.settings.DebugInitializationType
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project

interface ReactiveStreamsSettings {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReactiveStreamsSettings = ServiceManager.getService(project, ReactiveStreamsSettings::class.java)
  }

  var isStackFrameCustomizationEnabled: Boolean
  var isAdvancedNonBlockingAnalysisEnabled: Boolean
  var debugInitializationType: DebugInitializationType
  var isNotificationShown: Boolean
  var isDebugImpossibleNotificationsEnabled: Boolean
}
