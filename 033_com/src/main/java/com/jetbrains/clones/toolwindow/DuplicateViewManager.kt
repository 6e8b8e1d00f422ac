/*
 * Shows clone reports in a bottom tool window, adding one selectable tab per showClonesData call.
 * showClonesData gets the window through getWindow, which finds or registers it and then hides it
 * and marks it unavailable. showClonesData then makes the window available again and, in the show
 * callback, adds a tab built by createContent and selects it. A listener added at registration
 * hides the window and marks it unavailable once its last tab is removed. Each tab disposes its
 * ReportPanel when the tab is disposed.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.structures.TextClone

class DuplicateViewManager(val project: Project) {

    private fun registerToolwindow(): ToolWindow {
        // This runs only when no window with this ID exists yet; passing true lets the user close
        // tabs, which triggers the removal listener below.
        val window = ToolWindowManager.getInstance(project).registerToolWindow(ID, true, ToolWindowAnchor.BOTTOM)
        window.contentManager.addContentManagerListener(object : ContentManagerAdapter() {
            override fun contentRemoved(event: ContentManagerEvent) {
                // The removed content is expected to still report its manager; a null here would
                // throw.
                val contentManager = event.content.manager!!
                if (contentManager.contents.isEmpty()) {
                    // Availability is cleared inside the hide callback, so it changes only after
                    // hiding has finished.
                    window.hide(Runnable { window.setAvailable(false, Runnable { }) })
                }
            }
        })
        return window
    }

    fun showClonesData(report: TextClone) {
        val window = getWindow()
        window.setAvailable(true, Runnable { })
        // The tab is created and selected in the show callback, so it is added only after the
        // window is shown.
        window.show(Runnable {
            val content = createContent(window, report)
            window.contentManager.addContent(content)
            window.contentManager.setSelectedContent(content)
        })
    }

    private fun getWindow(): ToolWindow =
            (ToolWindowManager.getInstance(project).getToolWindow(ID) ?: registerToolwindow()).apply {
                hide(Runnable { })
                setAvailable(false, Runnable { })
            }

    internal fun createContent(toolWindow: ToolWindow, report: TextClone): Content {
        val contentManager = toolWindow.contentManager
        val contentFactory = contentManager.factory
        // The main fragment comes first; ReportPanel reads the first two entries, so the report
        // needs at least one duplicate.
        val reportedRanges = listOf(report.main) + report.duplicates
        val panel = ReportPanel(project, reportedRanges)
        val lines = report.main.lines
        val fileName = report.main.file.presentableName
        // The tab title uses the main fragment's file name and its inclusive line range.
        val description = PluginLabels.getMessage("duplicate.toolwindow.class", fileName, lines.start, lines.endInclusive)
        val content = contentFactory.createContent(panel, description, false)
        // Disposing the tab disposes the panel, which in turn disposes its diff controller.
        content.setDisposer(panel)
        content.setShouldDisposeContent(true)
        return content
    }

    companion object {
        private val ID = PluginLabels.getMessage("duplicate.toolwindow.id")

        fun getInstance(project: Project): DuplicateViewManager =
                ServiceManager.getService(project, DuplicateViewManager::class.java)
    }
}
