/*
 * Shows Swagger balloon notifications in one shared group, each titled with the same bundle
 * message; plain success and failure differ only in type. After a successful generation, the
 * notification offers to open the generated file. When GeneratedCodeProcessor extensions accept
 * that file, it also offers to import it: directly with one importer, or through a
 * ShowImportTargetPopup scheduled with invokeLater when several apply. wrapToAction turns a lambda
 * into an AnAction and also builds the popup's entries.
 */
package com.intellij.swagger.notifications

import com.intellij.icons.AllIcons
import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.codegen.autoImport.GeneratedCodeProcessor
import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VfsUtil
import org.jetbrains.annotations.Nls
import javax.swing.Icon

object SwaggerNotifications {
  /**
   * Created once with the object; the bundle message also serves as the group's display name.
   */
  private val SWAGGER_DEFAULT_NOTIFICATIONS_GROUP =
    NotificationGroup.balloonGroup(SwaggerBundle.message("settings.display.name"))

  internal fun notifySuccess(description: String, project: Project) {
    createNotification(description, NotificationType.INFORMATION).notify(project)
  }

  internal fun notifyFail(description: String, project: Project) {
    createNotification(description, NotificationType.WARNING).notify(project)
  }

  internal fun notifySuccessfulGenerationWithOptions(virtualFile: VirtualFile, project: Project) {
    val notification =
      createNotification(SwaggerBundle.message("notifications.codegen.success"), NotificationType.INFORMATION).apply {
        addAction(
          object : AnAction(
            SwaggerBundle.message("actions.open.generated.file.title"),
            null,
            AllIcons.Actions.EditSource,
          ) {
            override fun actionPerformed(e: AnActionEvent) {
              // Files in project content open in an editor; files outside it go to
              // RevealFileAction.openFile after conversion to a java.io.File.
              if (ProjectFileIndex.getInstance(project).isInContent(virtualFile)) {
                OpenFileDescriptor(project, virtualFile).navigate(true)
              }
              else {
                RevealFileAction.openFile(VfsUtil.virtualToIoFile(virtualFile))
              }
            }
          },
        )

        // Importers are filtered on each call, so the offered actions depend on which extensions
        // accept this file and project; with none, no import action is added.
        val importers = GeneratedCodeProcessor.EP_NAME.extensionList.filter { it.canImport(virtualFile, project) }
        if (importers.isNotEmpty()) {
          if (importers.size == 1) {
            val processor = importers.single()
            addAction(
              wrapToAction(
                SwaggerBundle.message("actions.import.to.0.model.title", processor.presentableName),
                AllIcons.General.Add,
              ) { processor.importToProject(virtualFile, project) },
            )
          }
          else {
            addAction(
              wrapToAction(
                SwaggerBundle.message("actions.import.to.0.model.title", ".."),
                AllIcons.General.Add,
              ) { showImportTargetChoosePopup(it, virtualFile, project, importers) },
            )
          }
        }
      }

    notification.notify(project)
  }

  internal fun showImportTargetChoosePopup(
    e: AnActionEvent,
    virtualFile: VirtualFile,
    project: Project,
    importers: List<GeneratedCodeProcessor>,
  ) {
    // The popup is deferred out of the current action callback and runs later on the event
    // dispatch thread.
    ApplicationManager
      .getApplication()
      .invokeLater(ShowImportTargetPopup(importers, virtualFile, project, e))
  }

  internal fun wrapToAction(
    presentableName: @Nls(capitalization = Nls.Capitalization.Title) String,
    icon: Icon?,
    block: (AnActionEvent) -> Unit,
  ): AnAction = object : AnAction(
    presentableName,
    null,
    icon,
  ) {
    // The event is passed through so blocks such as the popup launcher can use it.
    override fun actionPerformed(e: AnActionEvent) = block(e)
  }

  private fun createNotification(content: String, notificationType: NotificationType): Notification =
    SWAGGER_DEFAULT_NOTIFICATIONS_GROUP.createNotification(
      SwaggerBundle.message("settings.display.name"),
      content,
      notificationType,
    )
}
