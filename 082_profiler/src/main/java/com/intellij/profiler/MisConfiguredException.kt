package com.intellij.profiler

import com.intellij.execution.ExecutionException
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

/**
 * A profiler setting that stops a run: its message is shown to the user, with an action named [fixActionName]
 * that runs [fixAction] for the project.
 */
abstract class MisConfiguredException(val project: Project,
                                      @Nls message: String,
                                      @Nls override val fixActionName: String)
  : ExecutionException(message), WithUserFriendlyMessage, WithFixAction {
  override val userFriendlyMessage: String
    get() = message ?: ""
}

/**
 * A setting on the settings page [configurableClass] is wrong: the fix opens that page.
 */
open class SettingsMisConfiguredException(project: Project,
                                          @Nls message: String,
                                          private val configurableClass: Class<out com.intellij.openapi.options.Configurable>)
  : MisConfiguredException(project, message, profilerMessage("profiler.exceptions.open.settings")) {
  override fun fixAction(project: Project) {
    com.intellij.openapi.options.ShowSettingsUtil.getInstance().showSettingsDialog(project, configurableClass)
  }
}
