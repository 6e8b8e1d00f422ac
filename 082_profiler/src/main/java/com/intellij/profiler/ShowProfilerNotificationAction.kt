/*
 * A notification action that brings up the Profiler tool window and selects the tab of the process
 * the notification refers to.
 */
package com.intellij.profiler

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.ui.content.Content
import java.lang.ref.WeakReference

internal class ShowProfilerNotificationAction(val project: Project, profilerProcess: ProfilerProcess<*>) : NotificationAction(profilerMessage("run.profiler.open.action")) {

  /**
   * Held weakly so the notification does not keep the process reachable; once the process is
   * collected, clicking does nothing.
   */
  private val processRef = WeakReference(profilerProcess)

  override fun actionPerformed(e: AnActionEvent, notification: Notification) {
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("Profiler") ?: return
    val process = processRef.get() ?: return
    findToolWindowContent(toolWindow, process)?.let { content: Content ->
      toolWindow.contentManager.setSelectedContent(content)
    }
    // The window is activated even when no tab matches the process.
    toolWindow.activate(null)
  }
}
