/*
 * Opens the Swagger settings page, where remote specifications are edited, after recording that
 * the feature was used.
 */
package com.intellij.swagger.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.swagger.SwaggerBundle.message
import com.intellij.swagger.reportFeatureUsage
import com.intellij.swagger.settings.ui.SwaggerConfigurable

import icons.SwaggerIcons

class EditOpenapiRemoteSpecificationAction : AnAction(
  message("actions.edit.remote.specifications.title"),
  null,
  SwaggerIcons.Openapi
) {
  override fun actionPerformed(e: AnActionEvent) {
    // Without a project in the event, nothing happens and no usage is reported.
    val project = getEventProject(e) ?: return
    reportFeatureUsage("edit.remote.specifications.endpoints", project)
    ShowSettingsUtil.getInstance().showSettingsDialog(project, SwaggerConfigurable::class.java)
  }
}
