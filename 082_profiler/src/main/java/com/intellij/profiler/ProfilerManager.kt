package com.intellij.profiler

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls

/**
 * Tells the user about the profilers' errors, warnings and news in notifications that stay until closed.
 */
object ProfilerManager {
  const val NOTIFICATION_GROUP_ID: String = "Profiler"

  fun showStickyError(@Nls message: String, project: Project?, vararg actions: AnAction) =
    show(message, NotificationType.ERROR, project, actions)

  fun showStickyWarning(@Nls message: String, project: Project?, vararg actions: AnAction) =
    show(message, NotificationType.WARNING, project, actions)

  fun showStickyInfo(@Nls message: String, project: Project?, vararg actions: AnAction) =
    show(message, NotificationType.INFORMATION, project, actions)

  /** Asks the user for the password that runs a profiler with elevated rights; null where none is given. */
  fun getSudoPassword(project: Project, indicator: com.intellij.openapi.progress.ProgressIndicator): String? =
    com.intellij.util.ui.UIUtil.invokeAndWaitIfNeeded(com.intellij.openapi.util.Computable {
      com.intellij.openapi.ui.Messages.showPasswordDialog(project, commonProfilerMessage("profiler.sudo.password.prompt"),
                                                          commonProfilerMessage("attach.task.title"), null)
    })

  private fun show(message: String, type: NotificationType, project: Project?, actions: Array<out AnAction>) {
    val notification = Notification(NOTIFICATION_GROUP_ID, "", message, type)
    actions.forEach { notification.addAction(it) }
    notification.notify(project)
  }
}
