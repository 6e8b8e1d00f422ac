/*
 * Wraps a run console so that a profiler widget panel sits beside it in a collapsible split, while
 * all console behaviour is delegated to the wrapped view. When a process is attached, a background
 * coroutine finds its pid, waits briefly for the process to exist and checks whether a JVM can
 * attach to it. If the check passes, the inner panel receives the process; otherwise the widget is
 * removed from the component on the EDT. In RUN mode the widget's visibility is kept in shared
 * profiler UI settings, and each toggle is logged to usage statistics.
 */
package com.intellij.profiler.ultimate.widget

import com.intellij.debugger.impl.attach.JavaDebuggerAttachUtil
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.RunContentActionsContributor
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewWithDelegate
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.RunWidgetActionFusDescriptor
import com.intellij.profiler.ui.ExpandablePanel
import com.intellij.profiler.ultimate.JavaProfilerProcess
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class JavaConsoleWithProfilerWidget(
  internal val console: ConsoleView,
  val configuration: RunConfigurationBase<*>,
  private val widgetMode: WidgetMode,
  private val scope: CoroutineScope,
) : ConsoleView by console, RunContentActionsContributor, ConsoleViewWithDelegate {
  private val panel = createPanel()
  /**
   * Built right after panel because the expandable wrapper needs the inner panel that createPanel
   * returns.
   */
  private val expandablePanel = createExpandablePanel(panel)
  /**
   * Lazy, so the split is built on the first getComponent call; disablePerformancePanel also reads
   * it and would force it to be built. The console side gets 1 minus the mode's proportion, for
   * example 0.7 when the proportion is 0.3.
   */
  private val myComponent by lazy {
    ConsoleDataPanel(this).also { resultPanel ->
      val consoleComponent = console.component
      expandablePanel.addTo(resultPanel, consoleComponent, widgetMode.proportionKey(), 1f - widgetMode.proportion)
    }
  }

  init {
    // Ties the console's lifetime to this wrapper, so disposing the wrapper also disposes the
    // wrapped console.
    Disposer.register(this, console)
  }

  override fun getDelegate(): ConsoleView {
    return console
  }

  /**
   * Outside RUN mode the getter always returns true and nothing is stored, but the setter still
   * logs the show or hide interaction.
   */
  private var show: Boolean
    get() = if (widgetMode == WidgetMode.RUN) {
      CommonProfilerUISettings.getInstance().state.runToolbarWidgetOptions.show
    } else true
    set(value) {
      if (widgetMode == WidgetMode.RUN) {
        CommonProfilerUISettings.getInstance().state.runToolbarWidgetOptions.show = value
      }
      val actionDescriptor = if (value) {
        RunWidgetActionFusDescriptor.WIDGET_SHOW
      }
      else {
        RunWidgetActionFusDescriptor.WIDGET_HIDE
      }
      ProfilerUsageTriggerCollector.logRunWidgetInteraction(configuration.project, actionDescriptor, widgetMode.origin)
    }

  override fun getComponent(): JComponent {
    return myComponent
  }

  fun initProcess(profilerProcess: JavaProfilerProcess<*>) {
    panel.setProfilerProcess(profilerProcess)
  }

  private fun createPanel(): JavaProfilerWidgetPanel {
    return JavaProfilerWidgetPanel(configuration, widgetMode, scope).apply {
      Disposer.register(this@JavaConsoleWithProfilerWidget, this)
    }
  }

  /**
   * Reads show once to set the initial expanded state; the two callbacks then write show when the
   * user expands or hides the widget.
   */
  private fun createExpandablePanel(innerPanel: JavaProfilerWidgetPanel) = ExpandablePanel(
    innerPanel,
    show,
    profilerMessage("ui.profiler.widget.header"),
    profilerMessage("ui.profiler.widget.hide"),
    "ProfilerWidgetOnRunToolbar",
    {
      show = true
    },
    {
      show = false
    },
  )

  override fun attachToProcess(processHandler: ProcessHandler) {
    console.attachToProcess(processHandler)
    if (processHandler !is BaseProcessHandler<*>) return // the pid can only be determined for a BaseProcessHandler

    // Runs on a background dispatcher because the attach check waits with delays and probes the
    // VM; only disablePerformancePanel switches back to the EDT.
    scope.launch(Dispatchers.Default) {
      val pid = processHandler.getPidSafe() ?: run {
        logger<JavaConsoleWithProfilerWidget>().warn("Cannot get pid for process handler: ${processHandler.process}")
        disablePerformancePanel()
        return@launch
      }

      val result = check(pid)
      if (result == VmCheckingResult.Ok) {
        panel.setTargetProcess(processHandler)
      }
      else {
        logger<JavaConsoleWithProfilerWidget>().warn("Cannot attach to process ${processHandler.process} (pid $pid): ${result.message}")
        (result as? VmCheckingResult.Error)?.run { logger<JavaConsoleWithProfilerWidget>().warn(throwable) }
        disablePerformancePanel()
      }
    }
  }

  /**
   * Returns null when the process cannot report its pid, which leads attachToProcess to remove the
   * widget.
   */
  private fun BaseProcessHandler<*>.getPidSafe() = try {
    process.pid()
  }
  catch (ignored: UnsupportedOperationException) {
    null
  }

  // Waits for the process to appear (up to 10 tries, 50 ms apart), then checks whether the VM is attachable
  private suspend fun check(pid: Long): VmCheckingResult {
    repeat(10) {
      // A process that never appears is reported the same way as one whose VM cannot be attached,
      // so both cases remove the widget.
      if (ProcessHandle.of(pid).isPresent) {
        return if (JavaDebuggerAttachUtil.isAttachable(pid.toString())) VmCheckingResult.Ok else VmCheckingResult.NotSupportedOrTooShort
      }
      delay(50)
    }
    return VmCheckingResult.NotSupportedOrTooShort
  }

  /**
   * Returns true on the first successful predicate call; after each failed call it waits delayMs,
   * including after the last one, and then returns false.
   */
  private suspend inline fun tryTimes(
    times: Int,
    delayMs: Long,
    predicate: () -> Boolean,
  ): Boolean {
    repeat(times) {
      if (predicate()) return true
      delay(delayMs)
    }
    return false
  }

  private suspend fun disablePerformancePanel() {
    // The Swing component tree is changed here, so the removal runs on the EDT inside a
    // write-intent read action.
    withContext(Dispatchers.EDT) {
      writeIntentReadAction {
        expandablePanel.removeFrom(myComponent)
      }
    }
  }

  override fun dispose() {
    // Unregisters this console from the project-level manager; the console and the inner panel are
    // disposed through their Disposer registrations.
    JavaProfilerConsoleWidgetManager.getInstance(configuration.project).removeConsole(this)
  }

  /**
   * For example, RUN mode gives the key "UltimateProfiler.RunWidget.Splitter.Proportion.RUN", so
   * each mode remembers its own splitter position.
   */
  private fun WidgetMode.proportionKey() = PROPORTION_KEY_DEFAULT + "." + name

  /**
   * These action methods forward to the console only when it contributes run-content actions;
   * otherwise they return no actions or do nothing.
   */
  override fun getActions(): Array<AnAction> {
    return if (console is RunContentActionsContributor) console.getActions() else emptyArray()
  }

  override fun getAdditionalActions(): Array<AnAction> {
    return if (console is RunContentActionsContributor) console.getAdditionalActions() else emptyArray()
  }

  override fun hideOriginalActions() {
    if (console is RunContentActionsContributor) {
      console.hideOriginalActions()
    }
  }

  /**
   * The message of each result is written to the warning log when the attach check fails.
   */
  private sealed class VmCheckingResult(val message: String) {
    data object Ok : VmCheckingResult("ok")
    data object NotSupportedOrTooShort : VmCheckingResult("VM is unsupported or the application finished fast")
    class Error(val throwable: Throwable) : VmCheckingResult(throwable.message ?: "unknown error")
  }

  companion object {
    private const val PROPORTION_KEY_DEFAULT: String = "UltimateProfiler.RunWidget.Splitter.Proportion"
  }
}
