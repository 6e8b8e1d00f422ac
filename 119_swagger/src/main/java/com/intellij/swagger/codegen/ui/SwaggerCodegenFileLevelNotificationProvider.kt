/*
 * Adds a banner to editors of files that the OpenAPI content index classifies as specifications.
 * The banner offers to run or edit a codegen run configuration for that file.
 * createNotificationPanel returns null for any other file, so no banner appears. Each action label
 * records a usage event and then finds or creates the configuration for the file's PSI before
 * running it or opening it for editing. KEY identifies this provider's panel to
 * EditorNotifications.
 */
package com.intellij.swagger.codegen.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.edit
import com.intellij.swagger.codegen.execute
import com.intellij.swagger.codegen.findOrCreateCodegenRunConfiguration
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import com.intellij.swagger.reportFeatureUsage
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotifications
import com.intellij.ui.JBColor

/** Provides a notification panel to the OpenAPI specification file. */
class SwaggerCodegenFileLevelNotificationProvider :
    EditorNotifications.Provider<EditorNotificationPanel>() {

  override fun getKey(): Key<EditorNotificationPanel> = KEY

  override fun createNotificationPanel(
      file: VirtualFile,
      fileEditor: FileEditor,
      project: Project
  ): EditorNotificationPanel? {
    // A file the index rates NONE is not a specification, so returning null suppresses the banner.
    if (OpenapiSpecificationContentIndex.getSpecificationKind(file, project) == SpecificationType.NONE) return null

    val notificationPanel = EditorNotificationPanel(JBColor.PanelBackground)

    // Resolved once when the panel is built and captured by both action lambdas;
    // PsiManager.findFile can return null.
    val psiFile = PsiManager.getInstance(project).findFile(file)

    notificationPanel.text = SwaggerBundle.message("notification.codegen.run.title")
    notificationPanel
        .createActionLabel(SwaggerBundle.message("action.run.codegen.title")) {
          reportFeatureUsage("run.codegen.configuration.action", project)
          // The configuration is looked up when the label is clicked, not when the panel is
          // created.
          findOrCreateCodegenRunConfiguration(psiFile, project).execute()
        }
        .setIcon(AllIcons.Actions.Run_anything)
    notificationPanel
        .createActionLabel(SwaggerBundle.message("action.edit.codegen.title")) {
          reportFeatureUsage("edit.codegen.configuration.action", project)
          findOrCreateCodegenRunConfiguration(psiFile, project).edit(project)
        }
        .setIcon(AllIcons.Modules.GeneratedSourceRoot)

    return notificationPanel
  }

  companion object {
    private val KEY: Key<EditorNotificationPanel> = Key.create("swagger.run.codegen.file.level.notification")
  }
}
