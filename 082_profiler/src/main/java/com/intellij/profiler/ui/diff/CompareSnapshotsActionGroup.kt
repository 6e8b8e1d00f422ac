/*
 * Builds a popup action group whose entries are the other profiler tabs that hold a call tree,
 * each offered as a baseline for the call tree this group was created for. getChildren finds the
 * tab that owns currentComponent, and getMatchingComponents collects candidate baselines through
 * getCallTreeComponentOrNull. Choosing an entry logs a usage event and calls compareWith, which
 * later opens a new dump tab with the baseline data compared against currentComponent's data.
 */
package com.intellij.profiler.ui.diff

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.AbstractProfilerToolWindowPanel
import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerProcessPanel
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.diff.ProfilerCallStackElementsCombiner
import com.intellij.profiler.diff.ProfilerSnapshotComparator
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.FusAwareActionGroup
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.AppUIUtil
import com.intellij.ui.content.Content
import javax.swing.JComponent

class CompareSnapshotsActionGroup(private val project: Project, private val currentComponent: MainCallTreeDataComponent) : FusAwareActionGroup(
  SnapshotActionFusDescriptor.PROFILER_COMPARE_WITH_BASELINE), DumbAware {

  init {
    templatePresentation.setText(profilerMessage("ui.diff.compare.action.text"))
    templatePresentation.setIcon(AllIcons.Actions.Diff)
    isPopup = true
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val allTabs = ProfilerToolWindowManager.getInstance(project).allTabs

    // Requires currentComponent to be shown in some profiler tab; if none matches, building the
    // children throws instead of returning an empty menu.
    val currentTab = allTabs.firstOrNull {
      getCallTreeComponentOrNull(it.component) == currentComponent
    } ?: throw IllegalArgumentException("Couldn't find tab related to passed component " +
                                        "(project: $project) (component: $currentComponent)")
    val component = currentTab.component
    // The combiner for the comparison is looked up from this panel, so a tab of any other kind
    // offers no baselines.
    if (component !is AbstractProfilerToolWindowPanel) {
      return emptyArray()
    }
    return getMatchingComponents(allTabs).map { (baselineName, baselineComponent) ->
      object : DumbAwareAction(baselineName) {
        override fun actionPerformed(e: AnActionEvent) {
          ProfilerUsageTriggerCollector.logSnapshotInteraction(SnapshotActionFusDescriptor.PROFILER_CREATE_DIFF, e)
          // The filter in getMatchingComponents drops null components, so the non-null assertion
          // holds even though the pair type stays nullable.
          compareWith(baselineName, currentTab.displayName, baselineComponent!!, component)
        }
      }
    }.toTypedArray()
  }

  /**
   * Dump panels expose their call tree as topLevelComponent and process panels as content; any
   * other component, or a non-call-tree child, yields null.
   */
  private fun getCallTreeComponentOrNull(component: JComponent): MainCallTreeDataComponent? = when (component) {
    is ProfilerDumpPanel -> component.topLevelComponent as? MainCallTreeDataComponent
    is ProfilerProcessPanel -> component.content as? MainCallTreeDataComponent
    else -> null
  }

  /**
   * Keeps tab order and drops tabs without a call tree, diff tabs and the current tree. For
   * example, with tabs A (current), B, and a diff of A against B, only B is offered.
   */
  private fun getMatchingComponents(allTabs: Array<Content>): List<Pair<String, MainCallTreeDataComponent?>> =
    allTabs.asSequence().map {
      val displayName = it.displayName
      val component = it.component
      Pair(displayName, getCallTreeComponentOrNull(component))
    }.filter { (_, component) ->
      component != null && !component.isDiff && component != currentComponent
    }.toList()

  /**
   * Runs on the UI thread later and is skipped once the project is disposed, so calling it does
   * not create the tab immediately.
   */
  internal fun compareWith(
    baselineName: String,
    newName: String,
    baselineComponent: MainCallTreeDataComponent,
    profilerPanel: AbstractProfilerToolWindowPanel
  ) = AppUIUtil.invokeLaterIfProjectAlive(project) {
    // The message receives the new tab's name first and the baseline's name second.
    val tabName = profilerMessage("ui.diff.tab.name", newName, baselineName)
    ProfilerToolWindowManager.getInstance(project).addProfilerDumpTab(
      ProfilerDumpPanel(
        project,
        ProfilerSnapshotComparator(
          project,
          ProfilerCallStackElementsCombiner.find(profilerPanel)
        ).compare(baselineComponent.profilerData, currentComponent.profilerData),
        tabName, null, null, null))
  }
}
