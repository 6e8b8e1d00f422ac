/*
 * Extends runner tabs so that tabs added through addClosableTab can be closed by a label button,
 * by Close or Close Others in the popup menu, or by a middle click. No flag is stored. A tab
 * counts as closable exactly when its label actions contain a CloseTabLabelAction, so tabs added
 * with plain addTab resist every close path.
 */
package com.intellij.profiler.ui

import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.profilerMessage
import com.intellij.ui.tabs.JBTabsBorder
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.impl.JBDefaultTabsBorder
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/**
 * Runner tabs whose tabs can be closed from the tab label, the popup menu or with a middle click.
 */
class JBRunnerClosableTabs(project: Project, parent: Disposable) : JBRunnerTabs(project, parent) {

    init {
        setPopupGroup(createCloseGroup(), "RunnerClosableTabsCloseGroup", true)
        setTabDraggingEnabled(true)
        addTabMouseListener(object : MouseAdapter() {
            // Holds the tab under the middle button at press time until the release, so the close
            // acts on the tab where the click began.
            private var tabToRemove: TabInfo? = null

            override fun mousePressed(e: MouseEvent) {
                if (SwingUtilities.isMiddleMouseButton(e)) {
                    tabToRemove = findInfo(e)
                }
            }

            override fun mouseReleased(e: MouseEvent?) {
                // Only a tab recorded by a middle press is removed, and only if it is closable.
                val info = tabToRemove?.takeIf { isClosable(it) }

                if (info != null) {
                    removeTab(info)
                }

                // The pending tab is cleared after every release, so a stale tab is never closed
                // by a later release.
                tabToRemove = null
            }
        })

        addListener(ClosableTabsListener())
    }

    override fun createTabBorder(): JBTabsBorder = JBDefaultTabsBorder(this)

    /**
     * The close action goes first, followed by a separator and any label actions the tab already
     * had. Replacing the group this way is what makes isClosable accept the tab.
     */
    fun addClosableTab(tab: TabInfo, select: Boolean = false) {
        val tabLabelActions = DefaultActionGroup()

        tabLabelActions.add(CloseTabLabelAction(tab))
        tab.tabLabelActions?.let { actions ->
            tabLabelActions.addSeparator()
            tabLabelActions.addAll(actions)
        }

        tab.setTabLabelActions(tabLabelActions, "unknown")
        addTab(tab)
        if (select) {
            select(tab, true)
        }
    }

    private fun createCloseGroup(): DefaultActionGroup = DefaultActionGroup().also { group ->
        group.add(object : DumbAwareAction(profilerMessage("ui.tabs.close"), null, AllIcons.Actions.Close) {

            init {
                // Binds the keymap's Close shortcuts to this tabs component.
                registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts(IdeActions.ACTION_CLOSE), component)
            }

            override fun actionPerformed(e: AnActionEvent) {
                // targetInfo is the tab the popup was opened for; a null or non-closable target
                // does nothing.
                targetInfo?.takeIf { isClosable(it) }?.let { removeTab(targetInfo) }
            }

            override fun update(e: AnActionEvent) {
                // The entry is hidden, not just disabled, when the target cannot be closed.
                e.presentation.isEnabledAndVisible = targetInfo?.let { isClosable(it) } ?: false
            }
        })
        group.add(object : AnAction(profilerMessage("ui.tabs.closeOthers")) {
            override fun isDumbAware(): Boolean = true

            override fun actionPerformed(e: AnActionEvent) {
                // Tabs without a close action stay open, and so does the target tab itself.
                tabs.filter { isClosable(it) && it != targetInfo }.forEach { removeTab(it) }
            }

            override fun update(e: AnActionEvent) {
                // The entry is shown only when at least one other closable tab exists.
                e.presentation.isVisible = tabs.any { isClosable(it) && it != targetInfo }
            }
        })
    }

    private inner class CloseTabLabelAction(private val tabInfo: TabInfo) : DumbAwareAction(
        profilerMessage("ui.tabs.close"), null, AllIcons.Actions.Close
    ) {

        init {
            templatePresentation.setHoveredIcon(AllIcons.Actions.CloseHovered)
        }

        override fun actionPerformed(e: AnActionEvent) {
            removeTab(tabInfo)
        }
    }

    companion object {
        /**
         * A tab with no label actions counts as not closable.
         */
        private fun isClosable(tabInfo: TabInfo) = tabInfo.tabLabelActions?.getChildren(null)?.any { it is CloseTabLabelAction } ?: false
    }
}
