/*
 * Opens a tab with the merged callee tree of the selected call, per thread. createComponent
 * gathers a merged tree from each thread's rich call model, builds a MergedCalleesPanel and passes
 * both to doCreateComponent. actionPerformed logs a usage event first, then lets the base action
 * build and add the tab.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

class OpenMergedCalleesAction : OpenTreeTabAction<MergedCallTree<BaseCallStackElement>>() {

  override fun getTabComponent(tabsManager: ProfilerTabsManager): ProfilerTabComponentNameWithId {
    return CommonProfilerTabNameWithId.getMethodMergedCallees(tabsManager.isSubComponent)
  }

  override fun createComponent(tabsManager: ProfilerTabsManager,
                               call: BaseCallStackElement): OpenTreeTabAction.Companion.Focusable {
    // Threads whose model gives no merged tree for this call are dropped, so the map can hold
    // fewer threads than richCallModel, or none.
    val merged = tabsManager.richCallModel
      .mapNotNull { (thread, model) ->
        model.mergedCallTree(call)?.let { thread to it }
      }
      .toMap()
    val componentId = getTabComponent(tabsManager)
    val panel = MergedCalleesPanel(tabsManager.project, tabsManager.callStackElementRenderer,
                                   tabsManager.metric, componentId)
    return doCreateComponent(tabsManager.project, componentId, merged, panel, tabsManager.metric)
  }

  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_MERGED_CALLEES, e)
    super.actionPerformed(e)
  }
}
