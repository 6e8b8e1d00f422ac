/*
 * Shows a clone report in a tool window at the bottom of the project frame. Each showClonesData
 * call gets the window, registering it on first use, hides and disables it, then enables and shows
 * it and adds a selected tab. The tab holds a ShowAllDuplicatesPanel for the main fragment
 * followed by its duplicates. A listener hides and disables the window once its last tab is
 * removed, and each tab disposes its panel when it goes.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone

class DuplicateViewManager(val project: Project) {
    fun showClonesData(report: TextClone) {
        val window = resetToolWindow()
        // The window is enabled again before show, because resetToolWindow has just disabled it.
        window.isAvailable = true
        // The tab is created and selected in the show callback, after the window has been shown.
        window.show {
            val content = createClonesContent(window, report)
            window.contentManager.addContent(content)
            window.contentManager.setSelectedContent(content)
        }
    }

    private fun createToolWindow(): ToolWindow {
        val window = ToolWindowManager.getInstance(
            project
        ).registerToolWindow(
            RegisterToolWindowTask(
                id = ID,
                anchor = ToolWindowAnchor.BOTTOM,
                canWorkInDumbMode = false
            )
        )
        // The listener is added only at registration, because createToolWindow runs only when no
        // window with ID exists yet.
        window.getContentManager()
            .addContentManagerListener(
                object : ContentManagerAdapter() {
                    override fun contentRemoved(event: ContentManagerEvent) {
                        val content = event.content
                        val manager: ContentManager = content.getManager()!!
                        val contents = manager.contents
                        if (contents.isEmpty()) {
                            // The window is disabled in the hide callback, after hiding finishes,
                            // so an empty window leaves the frame.
                            window.hide { window.isAvailable = false }
                        }
                    }
                }
            )
        return window
    }

    private fun resetToolWindow(): ToolWindow {
        // An existing window is reused. Its earlier tabs are not removed here, so a new report
        // adds a tab next to them.
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(ID) ?: createToolWindow()
        toolWindow.hide(null)
        toolWindow.isAvailable = false
        return toolWindow
    }

    private fun createClonesContent(toolWindow: ToolWindow, report: TextClone): Content {
        val panel = ShowAllDuplicatesPanel(
            project,
            listOf(report.main) + report.duplicates
        )
        val lines = report.main.lines
        val presentableName = report.main.file.presentableName
        // The tab title is built from the main file's presentable name and the first and last
        // values of its lines.
        val message = DuplicatesBundle.getMessage(
            "duplicate.toolwindow.class",
            presentableName,
            lines.first,
            lines.last
        )
        val content: Content = toolWindow.contentManager.factory.createContent(panel, message, false)
        content.preferredFocusableComponent = panel.preferredFocusableComponent
        content.setDisposer(panel)
        // With the panel as disposer and disposal enabled, closing the tab disposes the panel.
        content.setShouldDisposeContent(true)
        return content
    }

    companion object {
        /**
         * The message is also the tool window's id, used both for lookup and for registration.
         */
        private val ID = DuplicatesBundle.getMessage("duplicate.toolwindow.id")

        fun getInstance(project: Project): DuplicateViewManager = project.getService(
            DuplicateViewManager::class.java
        )
    }
}
