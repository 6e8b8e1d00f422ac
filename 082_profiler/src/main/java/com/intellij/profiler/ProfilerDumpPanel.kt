package com.intellij.profiler

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.api.ProfilerDumpDescriptor
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import javax.swing.JComponent

/**
 * The profiler tab of an opened snapshot: it shows the view that the snapshot's data makes.
 */
class ProfilerDumpPanel(
  project: Project,
  val profilerData: ProfilerData,
  override val tabName: String,
  val helpId: String?,
  val dump: ProfilerDumpDescriptor?,
  val fileName: String,
) : AbstractProfilerToolWindowPanel() {
  override val content: Content = ContentFactory.SERVICE.getInstance().createContent(this, tabName, true)

  override val time: Long = dump?.time?.time ?: System.currentTimeMillis()

  /** The view that the snapshot's data makes, the panel's content. */
  val topLevelComponent: JComponent = if (profilerData.isEmpty()) profilerData.doCreateEmptyDataComponent(project, this)
                                      else profilerData.doCreateTopLevelComponent(project, this)

  init {
    setContent(topLevelComponent)
  }
}
