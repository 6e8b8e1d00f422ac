/*
 * Builds a Swing tab that shows CPU and memory charts for one local Java process, chosen by its
 * pid, with a vertical toolbar of actions on its left. The constructor creates a CpuAndMemoryPanel
 * and wraps the action group from createActions in a toolbar bound to that panel. It then lays
 * both out, installs an error handler and only then restarts the panel. On error the panel is
 * disabled and both components are removed, and the snapshot and GC actions read panel.isEnabled,
 * so they turn off with it. Disposing the tab disposes the panel.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.monitor.CpuAndMemoryPanel
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ultimate.JavaLocalAttachProfilerProvider
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.profilerMessage as message
import com.intellij.profiler.ultimate.welcome.actions.CaptureMemorySnapshot
import com.intellij.profiler.ultimate.welcome.actions.DumpThreads
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.io.File
import javax.swing.JComponent

class CpuAndMemoryTab(
  val targetProcess: JavaTargetProcess,
  val shortName: String
) : JBPanelWithEmptyText(BorderLayout()), Disposable {
  /**
   * The tab owns this panel and releases it in dispose.
   */
  internal val panel: CpuAndMemoryPanel = CpuAndMemoryPanel(targetProcess.pid)
  private val toolbar: JComponent

  init {
    val actions = createActions()
    // The last argument false asks for a vertical toolbar, which fits its WEST placement in
    // addAll.
    val toolbarActions = ActionManager.getInstance()
      .createActionToolbar(
        "CpuAndMemoryToolbar",
        actions,
        false)
    // Binding the toolbar to the panel makes the actions take their data context from the charts
    // rather than from whatever has focus.
    toolbarActions.targetComponent = panel
    toolbar = toolbarActions.component
    // Draws a one-pixel line on the left edge only, separating the charts from the toolbar.
    panel.border = JBUI.Borders.customLine(JBColor.border(), 0, 1, 0, 0)
    // Components are added before the handler and restart, so the tab has content at once and the
    // handler's removeAll has something to clear.
    addAll()
    // on failure the charts are replaced by the error text and a link to show them again
    panel.setErrorHandler { _, exc ->
      panel.isEnabled = false
      emptyText.clear()
      emptyText.appendText(message("ui.profiler.welcome.screen.charts.cannot.load"))
      // When the exception or its message is null, only the generic message line is shown.
      exc?.localizedMessage?.let {
        emptyText.appendLine(it, SimpleTextAttributes.ERROR_ATTRIBUTES, null)
      }

      emptyText.appendLine("")
      emptyText
        .appendLine(
          message("ui.profiler.welcome.screen.charts.reshow"),
          SimpleTextAttributes.LINK_ATTRIBUTES,
          CpuAndMemoryTabClosure2x2(this)
        )

      // With no child components left, the panel's empty text becomes the visible content.
      removeAll()
      repaint()
    }
    // Restarting after the handler is set lets errors from the first load reach it.
    panel.restart()
  }


  internal fun addAll() {
    add(panel, BorderLayout.CENTER)
    add(toolbar, BorderLayout.WEST)
  }

  private fun createActions(): DefaultActionGroup {
    val group = DefaultActionGroup()
    group.add(DefaultActionGroup().apply {
      templatePresentation.icon = AllIcons.General.InspectionsEye
      templatePresentation.text = profilerMessage("settings.callTree.viewSettings")
      isPopup = true

      add(object : DumbAwareToggleAction(message("ui.profiler.welcome.screen.charts.showAll")) {
        override fun isSelected(e: AnActionEvent): Boolean {
          return panel.seconds == -1
        }

        override fun setSelected(e: AnActionEvent, state: Boolean) {
          panel.seconds = 0
        }
      })
      // These toggles ignore the requested state: choosing one sets panel.seconds, and the check
      // mark is recomputed from panel.seconds, so picking "last five minutes" sets 300 and
      // unchecks "last minute".
      add(object : DumbAwareToggleAction(message("ui.profiler.welcome.screen.charts.lastMinute")) {
        override fun isSelected(e: AnActionEvent): Boolean {
          return panel.seconds == 60
        }

        override fun setSelected(e: AnActionEvent, state: Boolean) {
          panel.seconds = 60
        }
      })
      add(object : DumbAwareToggleAction(message("ui.profiler.welcome.screen.charts.lastFiveMinute")) {
        override fun isSelected(e: AnActionEvent): Boolean {
          return panel.seconds == 60 * 5
        }

        override fun setSelected(e: AnActionEvent, state: Boolean) {
          panel.seconds = 60 * 5
        }
      })
      addSeparator()
      add(CpuAndMemoryTabCreateActionsInlinedApplyLambda4(message("ui.profiler.welcome.screen.charts.clear"), this@CpuAndMemoryTab))
    })

    group.add(createRunProfilerActions())

    group.add(DefaultActionGroup().apply {
      templatePresentation.icon = AllIcons.Actions.Dump
      isPopup = true
      add(object : CaptureMemorySnapshot() {
        override fun getProcessId(): Int {
          return targetProcess.pid
        }

        override fun getApplicationName(): String {
          return shortName
        }

        override fun afterDumpCreated(project: Project, file: File) {
          ImportProfilerResultAction.importProfilerDump(project, file)
        }

        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = panel.isEnabled
        }
      }.apply {
        // The icon is cleared so this entry shows as text only inside the popup.
        templatePresentation.icon = null
      })
      add(object : DumpThreads() {
        override fun getJavaProcess(): JavaTargetProcess = targetProcess
      })
    })
    group.add(PerformGCAction())

    return group
  }



  private fun createRunProfilerActions(): AnAction {
    return object : DefaultActionGroup() {
      init {
        templatePresentation.icon = AllIcons.Actions.Profile
        templatePresentation.text = commonProfilerMessage("run.profiler.action")
        isPopup = true
      }

      /**
       * Children are rebuilt on every request, so the menu lists whatever profilersFactory returns
       * for this process at that moment; an empty result gives an empty menu.
       */
      override fun getChildren(e: AnActionEvent?): Array<AnAction> {
        class MyAction(val attach: XLocalAttachProfiler) : DumbAwareAction(attach.profilerDisplayName) {
          override fun actionPerformed(e: AnActionEvent) {
            // Without a project in the event, the click does nothing.
            e.project?.let { attach.attachProfilerSession(it) }
          }
        }

        val profilers = JavaLocalAttachProfilerProvider.profilersFactory(targetProcess)
        return profilers.map { MyAction(it) }.toTypedArray()
      }
    }
  }

  override fun dispose() {
    Disposer.dispose(panel)
  }

  private inner class PerformGCAction : DumbAwareAction(CpuAndMemoryTabPerformGCActionClosure, AllIcons.Actions.GC) {
    override fun actionPerformed(e: AnActionEvent) {
      val task = CpuAndMemoryTabPerformGCActionActionPerformedClosure(this)
      // The task runs on a pooled thread, keeping the event dispatch thread free.
      ApplicationManager.getApplication().executeOnPooledThread(task)
    }

    override fun update(e: AnActionEvent) {
      // Same rule as the snapshot action: unavailable while the charts are in the error state.
      e.presentation.isEnabled = panel.isEnabled
    }
  }
}
