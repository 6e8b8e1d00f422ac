/*
 * Builds the run-console profiler widget for one run configuration: a recording timer, a
 * start/stop/show-results button and a live CPU and memory chart. The panel sends lifecycle events
 * to its three parts through MyWidgetPart. setTargetProcess watches the target process handler for
 * termination, passes the process id to the chart and, in RUN mode, starts the parts without a
 * profiler. setProfilerProcess subscribes to profiler state changes, and updatePanel maps each
 * state to part callbacks on the EDT. The controller's actions feed back into the panel: starting
 * a recording calls setProfilerProcess on the new process, and stopping sets a flag so the next
 * DataReady state opens the results tool window.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.colors.FontPreferences
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.OptionAction
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.IconLoader
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.ToolWindowActivationProperties
import com.intellij.profiler.durationToCompactString
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.Attached
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.Disposed
import com.intellij.profiler.api.Inactive
import com.intellij.profiler.api.ParsingData
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ReadingData
import com.intellij.profiler.api.RecoveredFromProfilerError
import com.intellij.profiler.api.Terminated
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.monitor.CpuMemoryChartColors
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.RunWidgetActionFusDescriptor
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin
import com.intellij.profiler.statistics.SnapshotImportSource
import com.intellij.profiler.ultimate.JavaLocalAttachProfilerProvider
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.isProcessLikelyTerminatedByUser
import com.intellij.profiler.ultimate.isProfilerDetached
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.TargetProcessBase
import com.intellij.profiler.ultimate.welcome.actions.captureMemorySnapshot
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.ControllerButtonState.ShowResults
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.ControllerButtonState.StartRecording
import com.intellij.profiler.ultimate.widget.JavaProfilerWidgetPanel.ControllerButtonState.StopRecording
import com.intellij.ui.CardLayoutPanel
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBOptionButton
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.util.concurrency.EdtExecutorService
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Font
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.event.ActionEvent
import java.time.Duration
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The widgetMode decides whether the parts are started on a bare target process (RUN). The scope
 * is the parent of the chart's worker scope.
 */
class JavaProfilerWidgetPanel(
  private val configuration: RunConfigurationBase<*>,
  private val widgetMode: WidgetMode,
  scope: CoroutineScope,
) : JBPanelWithEmptyText(BorderLayout()), Disposable {
  /**
   * Set by setProfilerProcess. Readers either check isInitialized first or are reached only after
   * a profiler process was set.
   */
  private lateinit var currentProfilerProcess: JavaProfilerProcess<*>
  private val timer = MyTimer()
  private val controller = MyRecordingController()
  private val cpuAndMemoryPanel = MyCpuAndMemoryPanel(scope)
  /**
   * Every lifecycle event is delivered to all three parts in this order. Each part is also
   * registered for disposal with this panel in init.
   */
  private val myParts = listOf<MyWidgetPart>(timer, controller, cpuAndMemoryPanel)
  /**
   * Written by the process listener thread and read later by the data-ready balloon predicate. It
   * stays -1 until the target terminates.
   */
  @Volatile
  private var processExitCode: Int = -1
  /**
   * Layout: the controller button is on the left of the top row, the timer fills the rest of that
   * row, and the chart fills the center.
   */
  private val panel = BorderLayoutPanel().apply {
    border = JBUI.Borders.empty(16, 13, 10, 13)
    addToTop(
      BorderLayoutPanel().apply {
        addToLeft(controller.panel)
        addToCenter(timer)
      }
    )
    addToCenter(cpuAndMemoryPanel)
    // Make all nested components transparent
    UIUtil.forEachComponentInHierarchy(this) { component ->
      if (component !is JComponent) {
        return@forEachComponentInHierarchy
      }
      component.isOpaque = false
    }
  }

  init {
    // Sets only the minimum width to 400 and keeps the current minimum height.
    setMinimumSize(Dimension(400, minimumSize.height))
    for (part in myParts) {
      Disposer.register(this, part)
    }
    // The content panel is present from the start. The Inactive state removes it and Attached adds
    // it back.
    add(panel, BorderLayout.CENTER)
  }

  override fun getBackground(): Color {
    return JBColor.background()
  }

  /**
   * Renders the process's current state at once, then renders again on every state change. The
   * listener ignores exactState and passes newState to updatePanel.
   */
  fun setProfilerProcess(newProfilerProcess: JavaProfilerProcess<*>) {
    currentProfilerProcess = newProfilerProcess

    updatePanel(newProfilerProcess)
    newProfilerProcess.addStateChangedListener { exactState, newState -> updatePanel(newProfilerProcess, newState) }
  }

  /**
   * Installs a one-shot termination listener that removes itself once it has run. The exit code is
   * stored before the parts are notified, so a later balloon check can read it.
   */
  fun setTargetProcess(handler: BaseProcessHandler<*>) {
    handler.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        processExitCode = event.exitCode
        // The console manager is notified only if a profiler process was ever set.
        if (this@JavaProfilerWidgetPanel::currentProfilerProcess.isInitialized) {
          JavaProfilerConsoleWidgetManager.getInstance(configuration.project).processDetached(currentProfilerProcess)
        }

        // Handler callbacks may come from a background thread, so part updates are moved to the
        // EDT.
        UIUtil.invokeLaterIfNeeded {
          for (part in myParts) {
            part.processTerminated()
          }
          revalidate()
          repaint()
        }

        handler.removeProcessListener(this)
      }
    })
    // Only the chart needs the pid. It is passed on whether or not a profiler is attached.
    cpuAndMemoryPanel.setProcessId(handler.process.pid())
    // In RUN mode the target can run with no profiler. The controller then offers a Start button
    // and the chart starts on its own.
    if (widgetMode == WidgetMode.RUN) {
      for (part in myParts) {
        part.processSetWithoutProfiler(handler)
      }
    }
  }

  /**
   * Does nothing once the target is terminating or has terminated, so late profiler states cannot
   * overwrite the terminated display; the termination listener handles that case. The default
   * state is read when the call is made.
   */
  private fun updatePanel(process: JavaProfilerProcess<*>, state: ProfilerState = process.state) {
    if (process.targetProcessHandler.isProcessTerminating || process.targetProcessHandler.isProcessTerminated) {
      return
    }
    // Runs inline when already on the EDT and is queued otherwise, so state listeners may fire
    // from any thread.
    UIUtil.invokeLaterIfNeeded {
      when (state) {
        Inactive -> {
          panel.isEnabled = false
          emptyText.clear()
          emptyText.appendText(commonProfilerMessage("run.profiler.waiting"))
          // removeAll also removes the content panel, which leaves only the "waiting" empty text
          // visible.
          removeAll()
        }
        Attached -> {
          // The identity check keeps the panel from being added twice when Attached follows a
          // state other than Inactive.
          if (panel.parent !== this@JavaProfilerWidgetPanel) {
            add(panel, BorderLayout.CENTER)
          }
          panel.isEnabled = true
          for (part in myParts) {
            part.profilerAttached(process)
          }
        }
        // Every data-handling or error state counts as detached: the timer stops, the controller
        // swaps its button, and the chart ignores the event.
        ReadingData, ParsingData, is DataReady, is ProfilerError, RecoveredFromProfilerError -> {
          for (part in myParts) {
            part.profilerDetached(process, state)
          }
        }
        // Profiler disposal or termination is handled the same way as the target process ending.
        Disposed, Terminated -> {
          for (part in myParts) {
            part.processTerminated()
          }
        }
      }

      // A revalidate is needed after the content panel is added or removed.
      this@JavaProfilerWidgetPanel.revalidate()
      this@JavaProfilerWidgetPanel.repaint()
    }
  }

  /**
   * Parts are disposed through the Disposer registrations made in init, so nothing else is
   * released here.
   */
  override fun dispose() {
  }

  /**
   * Paints a rounded badge, right-aligned, holding the record icon and the elapsed time. While a
   * profiler is attached it repaints once a second.
   */
  private class MyTimer : BorderLayoutPanel(), MyWidgetPart {
    var startTimeMs = 0L
    private var myTimeString = "00:00"
    /**
     * Both lateinit fields are assigned by setInactive in init, before any paint can happen.
     */
    private lateinit var myCurrentIcon: Icon
    private lateinit var myForeground: Color
    private var durationUpdater: ScheduledFuture<*>? = null

    init {
      setInactive()
    }

    override fun paintComponent(g: Graphics) {
      super.paintComponent(g)
      if (g is Graphics2D) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      }
      g.font = FONT
      val timeString = myTimeString
      val icon = myCurrentIcon
      val fontMetrics = g.fontMetrics
      val timeWidth = fontMetrics.stringWidth(timeString)
      // Badge width example: with a 16 px icon and 40 px of text, the width is 6 + 16 + 7 + 40 + 6
      // = 75.
      val w = LEFT_RIGHT_BORDER +
              myCurrentIcon.iconWidth +
              ICON_TEXT_GAP +
              timeWidth +
              LEFT_RIGHT_BORDER
      val h = TIMER_HEIGHT
      // Centers the 24 px badge vertically. For example, a height of 30 gives y = 3.
      val y = (height - TIMER_HEIGHT) / 2
      // Uses y as the right margin so the right gap matches the top gap. For example, width 200, y
      // 3 and w 75 give x = 122.
      val x = width - y - w

      // The color may be null. In that case no badge is filled and only the icon and text are
      // drawn.
      val background = CpuMemoryChartColors.getTimerBackground()
      if (background != null) {
        g.color = background
        g.fillRoundRect(x, y, w, h, ARC_SIZE, ARC_SIZE)
      }
      icon.paintIcon(this, g,
                     x + LEFT_RIGHT_BORDER,
                     (height - icon.iconHeight) / 2
      )
      g.color = myForeground
      // The baseline puts the text's ascent and descent block in the middle of the component's
      // height.
      g.drawString(timeString,
                   x + LEFT_RIGHT_BORDER + myCurrentIcon.iconWidth + ICON_TEXT_GAP,
                   fontMetrics.ascent + (height - (fontMetrics.ascent + fontMetrics.descent)) / 2
      )
    }

    override fun setProcessId(processId: Long) {}

    override fun processSetWithoutProfiler(handler: BaseProcessHandler<*>) {}

    override fun profilerAttached(profilerProcess: JavaProfilerProcess<*>) {
      setActive()
      startTimeMs = profilerProcess.startTimeMs
      // The initial delay of 0 updates the text right away; after that it updates every second on
      // the EDT scheduled executor.
      durationUpdater = EdtExecutorService.getScheduledExecutorInstance()
        .scheduleWithFixedDelay(::updateProfilingDuration, 0, 1, TimeUnit.SECONDS)
    }

    override fun profilerDetached(profilerProcess: JavaProfilerProcess<*>, exactState: ProfilerState) {
      doTerminate()
    }

    override fun processTerminated() {
      doTerminate()
    }

    /**
     * Can be called more than once, so detach, termination and dispose can all use it. The last
     * elapsed time stays shown, drawn in the disabled colors.
     */
    private fun doTerminate() {
      durationUpdater?.cancel(true)
      durationUpdater = null
      setInactive()
    }

    override fun dispose() {
      doTerminate()
    }

    private fun updateProfilingDuration() {
      // Elapsed time is wall clock minus the profiler start, so a late tick still shows the
      // correct duration.
      myTimeString = durationToCompactString(Duration.ofMillis(System.currentTimeMillis() - startTimeMs))
      repaint()
    }

    private fun setInactive() {
      myCurrentIcon = IconLoader.getDisabledIcon(AllIcons.Profiler.Rec)
      myForeground = CpuMemoryChartColors.getTimerDisabledForeground()
    }

    private fun setActive() {
      myCurrentIcon = AllIcons.Profiler.Rec
      myForeground = CpuMemoryChartColors.getTimerForeground()
    }

    companion object {
      /**
       * Uses the platform's default editor font size.
       */
      private val FONT = Font("JetBrains Mono", Font.PLAIN, FontPreferences.DEFAULT_FONT_SIZE)
      private const val TIMER_HEIGHT = 24
      /**
       * Gives 6 px of padding on each side of the badge content.
       */
      private const val LEFT_RIGHT_BORDER = 3 * 2
      private const val ICON_TEXT_GAP = 7
      private const val ARC_SIZE = 3
    }
  }

  /**
   * Picks which button card is shown. It is an inner class so it can reach configuration,
   * widgetMode and currentProfilerProcess.
   */
  internal inner class MyRecordingController : MyWidgetPart {
    val actionsHolder = ActionsHolder()
    /**
     * Set by the Stop action and used up on the next DataReady state. Termination clears it.
     */
    private var switchWindowOnDataReadyRequired = false
    val panel: CardLayoutPanel<ControllerButtonState, ControllerButtonState, JComponent> =
      ControllerButtonStateCards(this)

    override fun setProcessId(processId: Long) {}

    override fun processSetWithoutProfiler(handler: BaseProcessHandler<*>) {
      // Only OS process handlers can be wrapped as an attachable target. For other handlers the
      // card stays as it is.
      if (handler is BaseOSProcessHandler) {
        val targetProcess = TargetProcessBase(handler, configuration.name)
        panel.select(StartRecording(targetProcess), true)
      }
    }

    override fun profilerAttached(profilerProcess: JavaProfilerProcess<*>) {
      panel.select(StopRecording(profilerProcess), true)
    }

    override fun profilerDetached(profilerProcess: JavaProfilerProcess<*>, exactState: ProfilerState) {
      // After detaching, an attachable target offers a new recording; any other target only offers
      // results.
      when (val targetProcess = profilerProcess.targetProcess) {
        is AttachableTargetProcess -> {
          panel.select(StartRecording(targetProcess), true)
        }
        else -> {
          panel.select(ShowResults, true)
        }
      }

      // The tool window opens automatically only when the user pressed Stop and the data became
      // ready. Error states leave the flag set.
      if (exactState is DataReady && switchWindowOnDataReadyRequired) {
        switchWindowOnDataReadyRequired = false
        showToolWindowContent()
      }
    }

    override fun processTerminated() {
      switchWindowOnDataReadyRequired = false
      panel.select(ShowResults, true)
    }

    /**
     * Looks up the "Profiler" tool window and selects the tab for the current process. If that tab
     * is gone, the results are imported again from the dump file.
     */
    private fun showToolWindowContent() {
      val toolWindow = ToolWindowManager.getInstance(configuration.project).getToolWindow("Profiler")
      if (toolWindow == null) {
        onCannotFindToolWindow()
        return
      }

      val profilerToolWindowManager = ProfilerToolWindowManager.getInstance(configuration.project)
      // Both callers come after setProfilerProcess: profilerDetached via updatePanel, and
      // ShowResultsAction, which is enabled only once the field is set.
      val process = currentProfilerProcess
      val content = profilerToolWindowManager.findToolWindowContent(toolWindow, process)
      if (content == null) {
        onCannotFindContent()
        return
      }

      toolWindow.contentManager.setSelectedContent(content)
      toolWindow.activate(null)
    }

    private fun onCannotFindToolWindow() {
    }

    private fun onCannotFindContent() {
      // Reopen the results from the dump file
      ImportProfilerResultAction.importProfilerDump(currentProfilerProcess.project,
                                                    currentProfilerProcess.dumpFileWhenTargetProcessFinished,
                                                    eventData = SnapshotImportEventData(
                                                      SnapshotImportOrigin.REOPEN_FROM_WIDGET, SnapshotImportSource.External))
    }

    override fun dispose() {
    }

    /**
     * Records a usage event tagged with the origin of the current widget mode.
     */
    private fun logAction(actionDescriptor: RunWidgetActionFusDescriptor) {
      ProfilerUsageTriggerCollector.logRunWidgetInteraction(configuration.project, actionDescriptor, widgetMode.origin)
    }

    /**
     * A single JBOptionButton is reused for every card. createComponent sets its main action and
     * dropdown options and returns the same instance each time.
     */
    inner class ActionsHolder {
      private val button = JBOptionButton(null, null)

      init {
        // Opening the dropdown is logged as an interaction.
        button.setPopupHandler {
          logAction(RunWidgetActionFusDescriptor.WIDGET_EXPAND_OPTIONS)
        }
      }

      fun createComponent(state: ControllerButtonState): JComponent {
        when (state) {
          is StartRecording -> startButton(state.targetProcess)
          is StopRecording -> stopButton(state.profilerProcess)
          ShowResults -> resultsButton()
        }
        return button
      }

      /**
       * With 0 profilers, the main action captures a memory snapshot. With 1, the main action is
       * an unnamed start and the snapshot is the only option. With more, the first named profiler
       * is the main action, and the others followed by the snapshot are options.
       */
      private fun startButton(targetProcess: AttachableTargetProcess) {
        val profilers = JavaLocalAttachProfilerProvider.profilersFactory(targetProcess)
        when (profilers.size) {
          0 -> {
            button.action = CaptureMemorySnapshotAction(targetProcess.pid, targetProcess.shortName)
            button.options = null
          }
          1 -> {
            button.action = createStartRecordingActionWithoutName(profilers.single())
            val actions = arrayOf<Action>(CaptureMemorySnapshotAction(targetProcess.pid, targetProcess.shortName))
            button.options = actions
          }
          else -> {
            button.action = createStartRecordingActionWithName(profilers.first())
            val otherProfilersAmount = profilers.size - 1
            // Example with 3 profilers: otherProfilersAmount is 2, so the array has 3 entries.
            // Index 0 gives profilers[1], index 1 gives profilers[2], and index 2 gives the
            // snapshot action.
            val actions = Array<Action>(otherProfilersAmount + 1) { index ->
              when {
                index < otherProfilersAmount -> createStartRecordingActionWithName(profilers[index + 1])
                else -> CaptureMemorySnapshotAction(targetProcess.pid, targetProcess.shortName)
              }
            }
            button.options = actions
          }
        }
      }

      /**
       * With a single profiler there is nothing to tell apart, so the label leaves out the
       * profiler name.
       */
      private fun createStartRecordingActionWithoutName(profiler: XLocalAttachProfiler) =
        StartRecordingAction(commonProfilerMessage("run.profiler.startRecording"), profiler)

      private fun createStartRecordingActionWithName(profiler: XLocalAttachProfiler) =
        StartRecordingAction(commonProfilerMessage("run.profiler.startRecordingWith", profiler.profilerDisplayName), profiler)

      private fun stopButton(profilerProcess: JavaProfilerProcess<*>) {
        button.action = StopRecordingAndShowResultsAction(profilerProcess)
        // The memory snapshot option is offered only when the target is attachable; otherwise
        // there are no options.
        val targetProcess = profilerProcess.targetProcess as? AttachableTargetProcess
        val actions = targetProcess?.let { arrayOf<Action>(CaptureMemorySnapshotAction(it.pid, it.shortName)) }
        button.options = actions
      }

      private fun resultsButton() {
        button.action = ShowResultsAction()
        button.options = null
      }

      /**
       * Turns a Swing action into an OptionAction with no nested options. DumbAware lets it stay
       * available while indexing.
       */
      private abstract inner class AnActionAdapter(text: String) : AbstractAction(text), OptionAction, DumbAware {
        override fun getOptions() = emptyArray<Action>()
      }

      private inner class StartRecordingAction(
        name: String,
        private val profiler: XLocalAttachProfiler,
      ) : AnActionAdapter(name) {
        override fun actionPerformed(e: ActionEvent) {
          logAction(RunWidgetActionFusDescriptor.WIDGET_START_RECORDING)
          // Only JavaProfilerProcess results are wired in. The panel then tracks the process, and
          // its tab is added without activating the tool window. The balloon predicate runs later
          // and reads processExitCode at that time.
          profiler.attachProfilerSession(configuration.project) { process ->
            if (process is JavaProfilerProcess<*>) {
              this@JavaProfilerWidgetPanel.setProfilerProcess(process)
              ProfilerToolWindowManager.getInstance(this@JavaProfilerWidgetPanel.configuration.project).addProfilerProcessTab(
                process, ToolWindowActivationProperties(activateToolWindow = false,
                                                        showProfilerDataReadyBalloon = {
                                                          !isProcessLikelyTerminatedByUser(this@JavaProfilerWidgetPanel.processExitCode) && !isProfilerDetached(
                                                            process)
                                                        }))
            }
          }
        }
      }

      private inner class StopRecordingAndShowResultsAction(private val profilerProcess: JavaProfilerProcess<*>) : AnActionAdapter(
        commonProfilerMessage("run.profiler.stopRecordingAndShow")
      ) {
        override fun actionPerformed(e: ActionEvent) {
          logAction(RunWidgetActionFusDescriptor.WIDGET_STOP_RECORDING)
          // The flag must be set before stop(), so the DataReady transition that stop triggers can
          // see it.
          switchWindowOnDataReadyRequired = true
          profilerProcess.stop()
        }
      }

      private inner class ShowResultsAction : AnActionAdapter(commonProfilerMessage("run.profiler.showResults")) {
        /**
         * Stays disabled until a profiler process exists, because showToolWindowContent reads the
         * lateinit field.
         */
        override fun isEnabled(): Boolean {
          return this@JavaProfilerWidgetPanel::currentProfilerProcess.isInitialized
        }

        override fun actionPerformed(e: ActionEvent) {
          logAction(RunWidgetActionFusDescriptor.WIDGET_SHOW_RESULTS)
          showToolWindowContent()
        }
      }

      private inner class CaptureMemorySnapshotAction(
        private val pid: Int,
        private val appName: String,
      ) : AnActionAdapter(profilerMessage("ui.profiler.welcome.screen.processes.capture")) {
        override fun actionPerformed(e: ActionEvent?) {
          // The interaction is logged only in the completion callback, just before the dump is
          // imported.
          captureMemorySnapshot(configuration.project, pid, appName) { project, dumpFile ->
            logAction(RunWidgetActionFusDescriptor.WIDGET_CAPTURE_MEMORY_SNAPSHOT)
            ImportProfilerResultAction.importProfilerDump(project, dumpFile)
          }
        }
      }
    }
  }

  /**
   * Keys for the controller's cards. ShowResults is a single object; the other two carry the
   * process the button acts on.
   */
  sealed interface ControllerButtonState {
    class StartRecording(val targetProcess: AttachableTargetProcess) : ControllerButtonState
    class StopRecording(val profilerProcess: JavaProfilerProcess<*>) : ControllerButtonState
    object ShowResults : ControllerButtonState
  }

  /**
   * The live chart is driven by a MutableStateFlow. All chart work runs in a child scope of the
   * widget scope: ShowLiveChartState starts on the EDT at construction, and each lifecycle event
   * launches its own block in that scope.
   */
  internal inner class MyCpuAndMemoryPanel(scope: CoroutineScope) : JBPanelWithEmptyText(BorderLayout()), MyWidgetPart {
    val worker = scope.childScope("CPU And Memory Worker")
    val flow = MutableStateFlow<LiveChartState>(LiveChartState.Initial)
    val liveChart = JavaProfilerWidgetLiveChart(flow)
    /**
     * Makes the on-attach chart start launch only for the first recording, even when later
     * recordings attach again.
     */
    private var firstAttach = true

    init {
      border = JBUI.Borders.empty(0, 3)
      add(liveChart,
          BorderLayout.CENTER)
      worker.launch(Dispatchers.EDT, block = ShowLiveChartState(this))
    }

    override fun setProcessId(processId: Long) {
      liveChart.setProcessId(processId)
    }

    override fun processSetWithoutProfiler(handler: BaseProcessHandler<*>) {
      worker.launch(block = StartChartWithoutProfiler(this))
    }

    override fun profilerAttached(profilerProcess: JavaProfilerProcess<*>) {
      val first = firstAttach
      firstAttach = false
      if (first) {
        worker.launch(block = StartChartOnProfilerAttached(this))
      }
    }

    override fun profilerDetached(profilerProcess: JavaProfilerProcess<*>, exactState: ProfilerState) {
    }

    override fun processTerminated() {
      worker.launch(block = NotifyChartProcessTerminated(this))
    }

    /**
     * Disposal launches a block on the worker and does not cancel the scope directly here.
     */
    override fun dispose() {
      worker.launch(block = CancelChartAndWorker(this))
    }
  }

  /**
   * Callbacks the panel sends to each widget part. They are Disposable so the panel can register
   * them for disposal.
   */
  internal interface MyWidgetPart : Disposable {
    fun setProcessId(processId: Long)
    fun processSetWithoutProfiler(handler: BaseProcessHandler<*>)
    fun profilerAttached(profilerProcess: JavaProfilerProcess<*>)
    fun profilerDetached(profilerProcess: JavaProfilerProcess<*>, exactState: ProfilerState)
    fun processTerminated()
  }
}
