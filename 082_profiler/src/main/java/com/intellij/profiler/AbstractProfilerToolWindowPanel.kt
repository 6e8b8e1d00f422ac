/*
 * Base class for profiler tool-window tabs. Subclasses supply the tab title, the content and a
 * time value, and fill myToolbarActions before calling updateToolbar to rebuild the vertical
 * toolbar. Disposal replaces the panel content with an empty JPanel.
 */
package com.intellij.profiler

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.content.Content
import java.io.File
import javax.swing.JPanel

abstract class AbstractProfilerToolWindowPanel : SimpleToolWindowPanel(false, true), Disposable {
    @get:NlsContexts.TabTitle
    abstract val tabName: String

    abstract val content: Content

    abstract val time: Long

    protected val myToolbarActions: MutableList<AnAction> = mutableListOf()

    fun updateToolbar() {
        // An empty action list removes the toolbar completely instead of showing an empty strip.
        if (myToolbarActions.isEmpty()) {
            toolbar = null
        }
        else {
            toolbar = ActionManager.getInstance()
                .createActionToolbar("ProfilerPanel", DefaultActionGroup(myToolbarActions), false)
                .also { it.targetComponent = this }
                .component
        }
    }

    open fun onPanelAdd() {
    }

    open val snapshotFile: File?
        get() = null

    override fun dispose() {
        setContent(JPanel())
    }
}
