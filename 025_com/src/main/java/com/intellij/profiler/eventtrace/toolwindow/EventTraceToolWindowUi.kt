/*
 * Loads an event trace file, parses it and shows it as a profiler dump tab in the profiler tool
 * window. Subclasses supply the output filter, a parser factory keyed by compact factor, the panel
 * that renders results, and optional statistics events. The path-based addTab reads and parses the
 * file, logs how long parsing took and whether it failed, then queues two UI-thread tasks: the
 * first builds the panel, the second wraps it in a tab. The container types describe the outcome
 * of locating a trace file, and each supplies a localized short message.
 */
package com.intellij.profiler.eventtrace.toolwindow

import com.intellij.execution.filters.Filter
import com.intellij.icons.AllIcons
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.eventtrace.parser.events.EventTraceParseData
import com.intellij.profiler.eventtrace.parser.events.TraceEventParser
import com.intellij.profiler.eventtrace.parser.panels.TraceEventPanel
import com.intellij.profiler.profilerMessage
import com.intellij.ui.AppUIUtil
import com.intellij.ui.content.Content
import com.intellij.util.io.readText

import java.io.IOException
import java.nio.file.Path

abstract class EventTraceToolWindowUi<MODEL_TYPE>(var project: Project) {

  /**
   * Receives the milliseconds spent in getResult; when null, no duration is logged.
   */
  open val parsingFileDurationLogger: EventId1<Long>? = null

  /**
   * Logged when the parser result carries an exception; when null, failures go unrecorded.
   */
  open val parsingFailed: EventId? = null

  private val toolWindowManager: ToolWindowManager
    get() = ToolWindowManager.getInstance(project)

  abstract val filter: Filter?

  abstract val parser: (compactFactor: Int) -> TraceEventParser<MODEL_TYPE>

  abstract val panel: TraceEventPanel<MODEL_TYPE>

  /**
   * Sealed, so the three implementations below are the only outcomes.
   */
  sealed interface EventTraceFileContainer {
    fun shortMessage(): String
  }

  class SuccessfulEventTraceFileContainer(val path: Path) : EventTraceFileContainer {
    override fun shortMessage(): String =
      profilerMessage("profiler.eventtracer.resultlogger.path.to.file", path)
  }

  object InvalidPathEventTraceFile : EventTraceFileContainer {
    override fun shortMessage(): String =
      profilerMessage("profiler.eventtracer.resultlogger.invalid.path.in.options")
  }

  object OutputProfileOptionNotFoundEventTraceFile : EventTraceFileContainer {
    override fun shortMessage(): String =
      profilerMessage("profiler.eventtracer.resultlogger.profiler.output.not.found")
  }

  protected fun addTab(@NlsSafe name: String,
                       path: Path,
                       parser: TraceEventParser<MODEL_TYPE>,
                       contentChanger: ((Content) -> Unit)? = null) {
    // Set either on the UI thread by the first queued task or directly in the catch block; the
    // private addTab skips the tab while it is null.
    var panelWithStatus: TraceEventPanel.PanelWithStatus? = null
    try {
      val json = try {
        path.readText()
      }
      catch (e: IOException) {
        // An unreadable file, like a null parser result, returns early, before either task is
        // queued, so no tab and no error panel appear.
        null
      } ?: return
      // Timing starts after the file is read, so the logged duration covers parsing only.
      val start = System.currentTimeMillis()
      val result = parser.getResult(path.toFile().name, json, project) ?: return
      if (parsingFailed != null && result.exception != null) {
        parsingFailed?.log(project)
      }
      parsingFileDurationLogger?.log(project, System.currentTimeMillis() - start)
      // The panel is built on the UI thread, which is why the variable is filled later instead of
      // assigned here.
      ApplicationManager.getApplication().invokeLater({ panelWithStatus = panel.getPanel(result, filter, project) }, ModalityState.defaultModalityState())
    }
    catch (e: Exception) {
      // Catches exceptions thrown outside the parser's own handler, such as from the statistics
      // loggers, and shows them as an error panel built right away.
      panelWithStatus = panel.getPanel(e)
    }
    // Queued after the panel creation above, so the panel is set by the time this runs
    ApplicationManager.getApplication().invokeLater({ addTab(name, panelWithStatus, contentChanger) }, ModalityState.defaultModalityState())
  }

  private fun addTab(@NlsSafe name: String, panelWithStatus: TraceEventPanel.PanelWithStatus?, contentChanger: ((Content) -> Unit)? = null) {
    panelWithStatus ?: return
    // The work is dropped if the project has been disposed by the time it runs.
    AppUIUtil.invokeLaterIfProjectAlive(project, Runnable {
      val toolWindowManager = ProfilerToolWindowManager.getInstance(project)
      val panel = ProfilerDumpPanel(project, EventTraceParseData(panelWithStatus) as ProfilerData, name, "profiler.eventtrace", null, name)
      contentChanger?.invoke(panel.content)

      // Both branches force the content icon to show; error results get the error balloon icon,
      // and all other results get the JSON path icon.
      if (panelWithStatus.status == TraceEventPanel.PanelWithStatus.Status.EXCEPTION) {
        panel.content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
        panel.content.icon = AllIcons.General.BalloonError
      }
      else {
        panel.content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
        panel.content.icon = AllIcons.Toolwindows.ToolWindowJsonPath
      }
      toolWindowManager.addProfilerDumpTab(panel)
    })
  }
}
