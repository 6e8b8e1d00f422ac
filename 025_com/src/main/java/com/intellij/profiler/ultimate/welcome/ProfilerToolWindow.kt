/*
 * Builds the profiler tool window: the manager first initializes it, then a welcome panel is added
 * as its single content, which cannot be closed.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.content.ContentFactory
import com.intellij.util.ContentsUtil

class ProfilerToolWindow : ToolWindowFactory, DumbAware {
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    ProfilerToolWindowManager.getInstance(project).initToolWindow(toolWindow)

    val panel = WelcomeScreenPanel(project)

    with(ContentFactory.SERVICE.getInstance().createContent(panel, profilerMessage("ui.profiler.welcome.screen"), false)) {
      isCloseable = false
      // Registering the panel under the content ties its disposal to the content's disposal.
      Disposer.register(this, panel)
      ContentsUtil.addContent(toolWindow.contentManager, this, true)
    }
  }
}
