package com.intellij.profiler.eventtrace.parser.events

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.eventtrace.parser.panels.TraceEventPanel
import javax.swing.JComponent

/** A parsed trace as a profiler tab's data: its view is the trace's panel. */
class EventTraceParseData(val panelWithStatus: TraceEventPanel.PanelWithStatus) : ProfilerData {
  override fun isEmpty(): Boolean = false

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent = panelWithStatus.component
}
