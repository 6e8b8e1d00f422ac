/*
 * Shows live CPU and memory charts for one local Java process, beside a vertical toolbar of
 * actions for that process. The chart panel is built from the process id and started in init. If
 * the charts fail, its error handler replaces the tab's children with an explanatory empty text
 * whose link restores them and restarts the panel. Toolbar actions change the chart window, clear
 * it, attach a profiler, capture a memory snapshot, dump threads or trigger GC. The snapshot and
 * GC actions are enabled only while the chart panel is enabled.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.monitor.CpuAndMemoryPanel
import com.intellij.profiler.api.monitor.JavaProcessMonitor
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.statistics.CaptureMemorySnapshotOrigin
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.JavaLocalAttachProfilerProvider
import com.intellij.profiler.ultimate.JavaTargetProcess
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.welcome.actions.CaptureMemorySnapshot
import com.intellij.profiler.ultimate.welcome.actions.DumpThreads
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.io.File

class CpuAndMemoryTab(
  val targetProcess: JavaTargetProcess,
  val shortName: String,
) : JBPanelWithEmptyText(BorderLayout()), Disposable {

  /**
   * The left-side line border separates the charts from the toolbar that addAll places to the
   * west.
   */
  private val panel = CpuAndMemoryPanel(targetProcess.pid).also {
    it.border = JBUI.Borders.customLine(JBColor.border(), 0, 1, 0, 0)
  }
  /**
   * The false argument makes the toolbar vertical, to match its west placement, and pointing
   * targetComponent at the panel gives the actions the panel's data context.
   */
  private val toolbar =
    ActionManager.getInstance().createActionToolbar("CpuAndMemoryToolbar", createActions(), false).apply {
      targetComponent = panel
    }.component

  init {
    addAll()
    with(panel) {
      // Disabling the panel also greys out the snapshot and GC actions, since their update methods
      // copy panel.isEnabled.
      errorHandler = { _, exc ->
        isEnabled = false
        emptyText.clear()
        val title = profilerMessage("ui.profiler.welcome.screen.charts.cannot.load")
        emptyText.appendText(title)
        exc?.localizedMessage?.let { msg ->
          emptyText.appendLine(msg, SimpleTextAttributes.ERROR_ATTRIBUTES, null)
        }
        emptyText.appendLine("")
        emptyText.appendLine(profilerMessage("ui.profiler.welcome.screen.charts.reshow"), SimpleTextAttributes.LINK_ATTRIBUTES) {
          // Restores the children removed below, re-enables the panel so the dependent actions
          // come back, and restarts data collection.
          addAll()
          panel.isEnabled = true
          panel.restart()
          this@CpuAndMemoryTab.repaint()
        }
        this@CpuAndMemoryTab.removeAll()
        this@CpuAndMemoryTab.repaint()

        logger<CpuAndMemoryTab>().error(title, exc)
      }
      // Runs after the handler is installed, so a failure during the first load is already
      // reported.
      restart()
    }
  }

  /**
   * Called once from init and again from the reshow link after removeAll has emptied the tab.
   */
  private fun addAll() {
    add(panel, BorderLayout.CENTER)
    add(toolbar, BorderLayout.WEST)
  }

  private fun createActions() = DefaultActionGroup().apply {
    //View mode
    add(
      DefaultActionGroup().apply {
        templatePresentation.icon = AllIcons.Actions.Show
        templatePresentation.text = com.intellij.profiler.profilerMessage("settings.callTree.viewSettings")
        isPopup = true
        add(object :
              DumbAwareToggleAction(profilerMessage("ui.profiler.welcome.screen.charts.showAll")) {
              override fun isSelected(e: AnActionEvent) =
                panel.seconds == -1

              override fun setSelected(e: AnActionEvent, state: Boolean) {
                panel.seconds = 0
              }

              override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
              }
            }
        )
        add(object :
              DumbAwareToggleAction(profilerMessage("ui.profiler.welcome.screen.charts.lastMinute")) {
              // This toggle and the next select a chart window in seconds: 60 for the last minute
              // and 300 for the last five minutes. Each reports itself selected when panel.seconds
              // holds its value.
              override fun isSelected(e: AnActionEvent) =
                panel.seconds == 60

              override fun setSelected(e: AnActionEvent, state: Boolean) {
                panel.seconds = 60
              }

              override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
              }
            }
        )
        add(object :
              DumbAwareToggleAction(profilerMessage("ui.profiler.welcome.screen.charts.lastFiveMinute")) {
              override fun isSelected(e: AnActionEvent) =
                panel.seconds == 300

              override fun setSelected(e: AnActionEvent, state: Boolean) {
                panel.seconds = 300
              }

              override fun getActionUpdateThread(): ActionUpdateThread {
                return ActionUpdateThread.EDT
              }
            }
        )
        addSeparator()
        add(object :
              DumbAwareAction(profilerMessage("ui.profiler.welcome.screen.charts.clear")) {
              override fun actionPerformed(e: AnActionEvent) {
                panel.clear()
              }
            }
        )
      }
    )
    add(createRunProfilerActions())

    add(DefaultActionGroup().apply {
      templatePresentation.icon = AllIcons.Actions.Dump
      isPopup = true

      // Uses the tab's process id and short name for the dump rather than anything from the event.
      add(object : CaptureMemorySnapshot() {
        override fun getProcessId(e: AnActionEvent) =
          targetProcess.pid

        override fun getApplicationName(e: AnActionEvent) =
          shortName

        // Records the snapshot's size with the tab as its origin, then imports the file into the
        // project so it opens there.
        override fun afterDumpCreated(project: Project, file: File) {
          ProfilerUsageTriggerCollector.logMemorySnapshotGenerated(project, file.length(), CaptureMemorySnapshotOrigin.CPU_MEMORY_TAB)
          ImportProfilerResultAction.importProfilerDump(project, file)
        }

        override fun update(e: AnActionEvent) {
          e.presentation.isEnabled = panel.isEnabled
        }

        override fun getActionUpdateThread(): ActionUpdateThread {
          return ActionUpdateThread.EDT
        }
      }.apply {
        // The icon is cleared only on this item, so the popup entry shows as text while the group
        // keeps the dump icon.
        templatePresentation.icon = null
      })

      add(object : DumpThreads() {
        override fun getJavaProcess(e: AnActionEvent) = targetProcess
      })
    })
    add(PerformGCAction())
  }

  private inner class PerformGCAction
    : DumbAwareAction({ profilerMessage("ui.profiler.welcome.screen.charts.gc") }, AllIcons.Actions.GC) {

    override fun actionPerformed(e: AnActionEvent) {
      // The connection and the gc call on the remote memory bean run on a pooled thread, which
      // keeps the UI thread free while the process is reached.
      ApplicationManager.getApplication().executeOnPooledThread { JavaProcessMonitor.connect(targetProcess.pid) { it.memoryBean.gc() } }
    }

    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = panel.isEnabled
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
      return ActionUpdateThread.EDT
    }
  }

  private fun createRunProfilerActions() = object : DefaultActionGroup() {
    init {
      templatePresentation.icon = AllIcons.Actions.Profile
      templatePresentation.text = commonProfilerMessage("run.profiler.action")
      isPopup = true
    }

    // The profiler list is rebuilt from the factory each time the popup asks for its children,
    // with the target cast to AttachableTargetProcess. Every profiler becomes one menu item.
    override fun getChildren(e: AnActionEvent?): Array<AnAction> {
      val profilers = JavaLocalAttachProfilerProvider.profilersFactory(targetProcess as AttachableTargetProcess)
      class MyAction(val attach: XLocalAttachProfiler) : DumbAwareAction(attach.profilerDisplayName) {
        override fun actionPerformed(e: AnActionEvent) {
          // Attaching needs a project, so the click does nothing when the event carries none.
          val project = e.project ?: return
          attach.attachProfilerSession(project)
        }
      }
      return profilers.map { MyAction(it) }.toTypedArray()
    }

  }

  override fun dispose() {
    // Only the chart panel is passed to the Disposer here, which stops its monitoring along with
    // the tab.
    Disposer.dispose(panel)
  }
}
