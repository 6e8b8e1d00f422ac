/*
 * Builds tab content from per-thread call trees. When the data holds only a synthetic thread, the
 * panel shows that thread's tree alone. Otherwise a thread list is placed beside the panel, and
 * each thread selection swaps the panel's model to that thread's tree.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.CallTree
import com.intellij.profiler.model.NoThreadInfoInProfilerData
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.noThreadInfoInThreadList
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.OpenTreeTabAction.Companion.Focusable
import com.intellij.profiler.ui.threadview.ThreadList
import com.intellij.profiler.ui.threadview.ThreadListSynchronizer
import com.intellij.profiler.ui.threadview.wrap

internal fun <Tree : CallTree<BaseCallStackElement>> doCreateComponent(project: Project,
                                                                       componentId: ProfilerTabComponentNameWithId,
                                                                       model: Map<ThreadInfo, Tree>,
                                                                       panel: OneOrTwoTreesPanel<Tree>,
                                                                       metric: ValueMetric): Focusable {
  // a single synthetic thread needs no thread list, the panel is shown alone
  val singleSyntheticThreadOrNull: ThreadInfo? = when {
    model.keys.noThreadInfoInThreadList() -> NoThreadInfoInProfilerData
    // Keys {AllThreadsMerged} take this branch; keys {AllThreadsMerged, t1} fall through to the
    // thread list.
    model.keys.singleOrNull() == AllThreadsMerged -> AllThreadsMerged
    else -> null
  }
  if (singleSyntheticThreadOrNull != null) {
    panel.model = model.getValue(singleSyntheticThreadOrNull)
    return Focusable(panel)
  }
  // The callback runs on each thread selection. It logs only once panel.model is set, so the first
  // selection, made before any model exists, is not counted. It then sets the panel model to that
  // thread's tree, or null if the map lacks the thread.
  val list = ThreadList(
    ThreadListSynchronizer(model, metric) { thread ->
      if (panel.model != null) {
        ProfilerUsageTriggerCollector.logSnapshotInteraction(project, getSelectThreadActionDescriptor(thread), componentId)
      }
      panel.model = model[thread]
    }, project, componentId
  )
  // Selects the first row so the panel starts on the first listed thread.
  list.list.selectionModel.setSelectionInterval(0, 0)
  val wrapper = list.wrap(panel)
  // The wrapper with the list is shown, but focus goes to the panel rather than the list.
  return Focusable(wrapper, panel)
}
