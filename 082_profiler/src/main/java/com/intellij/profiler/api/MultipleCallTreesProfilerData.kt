package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.MainCallTreeDataComponent
import javax.swing.JComponent

/**
 * Call trees of several events; the view offers the choice of event.
 */
class MultipleCallTreesProfilerData(override val trees: List<CallTreeBuildingData>) : SamplingProfilerData {
  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent =
    MainCallTreeDataComponent(project, this, parent)
}
