/*
 * Hosts a tab strip inside a closable, lockable tool-window Content whose component is this panel,
 * with the tabs set as its body. addTab wraps a component in a TabInfo, may attach a close action
 * to it, adds it and selects it. A tab can be closed through that action or by pressing and
 * releasing the middle mouse button on it. Every removal passes through the TabsListener, which
 * disposes the removed tab's component when it implements Disposable.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.profiler.AbstractProfilerToolWindowPanel
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.tabs.JBTabsBorder
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener
import com.intellij.ui.tabs.impl.JBDefaultTabsBorder
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities

class MemoryDumpToolWindowPanel(override val tabName: String, override val time: Long, val project: Project? = null) : AbstractProfilerToolWindowPanel() {
  /**
   * The tab strip is created with this panel as its parent disposable.
   */
  private val tabs: JBRunnerTabs = object : JBRunnerTabs(project, this) {
    override fun createTabBorder(): JBTabsBorder = JBDefaultTabsBorder(this)
  }

  inner class CloseTabAction(private val tabInfo: TabInfo) :
    DumbAwareAction(profilerMessage("profiler.actions.tab.close"), null, AllIcons.Actions.Close) {

    init {
      templatePresentation.hoveredIcon = AllIcons.Actions.CloseHovered
    }

    override fun actionPerformed(e: AnActionEvent) {
      tabs.removeTab(tabInfo)
    }
  }

  override val content: Content
  init {
    tabs.addTabMouseListener(object : MouseAdapter() {
      // Remembers the tab that was under a middle-button press, so the matching release acts only
      // on that tab.
      private var tabToRemove: TabInfo? = null

      override fun mousePressed(e: MouseEvent) {
        if (SwingUtilities.isMiddleMouseButton(e)) {
          tabToRemove = tabs.findInfo(e)
        }
      }

      override fun mouseReleased(e: MouseEvent?) {
        tabToRemove?.let { tabInfo ->
          if (tabInfo.tabLabelActions?.let { group -> group.getChildren(null).any { action -> action is CloseTabAction } } == true) {
            tabs.removeTab(tabInfo)
          }
        }
        // This is cleared on every release, so a later release with no middle press before it
        // removes nothing.
        tabToRemove = null
      }
    })

    tabs.addListener(object : TabsListener {
      // Removal through the close action and through middle click both end here, so either path
      // disposes the tab's component.
      override fun tabRemoved(tabToRemove: TabInfo) {
        (tabToRemove.component as? Disposable)?.let {
          it.dispose()
        }
      }
    })

    content = ContentFactory.SERVICE.getInstance().createContent(this, tabName, /* isLockable: */ true)
    content.isCloseable = true
    content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
    content.icon = AllIcons.Actions.ProfileMemory

    setContent(tabs)
  }

  fun addTab(component: JComponent, tabName: String, isClosable: Boolean = false) {

    val tab = TabInfo(component).setText(tabName)
    // The close action is attached only when the caller asks for it and the tab has no label
    // actions yet.
    if (isClosable && tab.tabLabelActions == null) {
      tab.setTabLabelActions(DefaultActionGroup(CloseTabAction(tab)), "unknown")
    }
    tabs.addTab(tab)
    // A newly added tab is selected at once.
    tabs.select(tab, true)
  }

  override fun dispose() {
  }
}
