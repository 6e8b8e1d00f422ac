/*
 * Builds the profiler tool window by initializing its manager and then adding one welcome-screen
 * content that users cannot close.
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
        val content = ContentFactory.getInstance().createContent(panel, profilerMessage("ui.profiler.welcome.screen"), false)
        content.isCloseable = false
        // The panel is disposed together with its content.
        Disposer.register(content, panel)
        ContentsUtil.addContent(toolWindow.contentManager, content, true)
    }
}
