package com.intellij.profiler.api

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.components.JBPanelWithEmptyText
import javax.swing.JComponent

/**
 * What a parsed snapshot or a finished profiling run holds; it makes the views that show it.
 */
interface ProfilerData {
  fun isEmpty(): Boolean

  fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent

  fun doCreateEmptyDataComponent(project: Project, parent: Disposable): JComponent =
    JBPanelWithEmptyText().withEmptyText(profilerMessage("ui.no.data"))

  fun clearLineData() {}
}

/**
 * Profiler data made of one call tree, built from the stacks that a parser fed into [builder]; its view is the
 * call-tree view of that tree.
 */
class NewCallTreeOnlyProfilerData(val builder: DummyCallTreeBuilder<BaseCallStackElement>,
                                  val renderer: BaseCallStackElementRenderer) : SamplingProfilerData {
  override val trees: List<CallTreeBuildingData> = listOf(CallTreeBuildingData(profilerMessage("ui.samples.tree.name"), renderer, builder))

  override fun isEmpty(): Boolean = builder.isEmpty

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent =
    MainCallTreeDataComponent(project, this, parent)
}
