package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.MainCallTreeDataComponent
import javax.swing.JComponent

/**
 * The call tree of one event; its view has no choice of event.
 */
class SingleCallTreeProfilerData(tree: CallTreeBuildingData) : SamplingProfilerData {
  override val trees: List<CallTreeBuildingData> = listOf(tree)

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent =
    MainCallTreeDataComponent(project, this, parent)
}
