package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.MainCallTreeDataComponent
import javax.swing.JComponent

/**
 * The comparison of two snapshots, as call trees of differences over the data of [delegate].
 */
class DiffProfilerData(val delegate: SamplingProfilerData) : SamplingProfilerData {
  override val trees: List<CallTreeBuildingData>
    get() = delegate.trees

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent =
    MainCallTreeDataComponent(project, this, parent)
}
