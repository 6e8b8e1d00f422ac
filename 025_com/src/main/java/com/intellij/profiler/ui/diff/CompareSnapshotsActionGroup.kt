/*
 * Offers a popup group listing other profiler tabs that can serve as a baseline for the current
 * call tree, and opens a new diff tab when one is picked. getChildren finds the tab holding the
 * current component and reads its dump file extension. It keeps only tabs with the same extension
 * that hold a non-diff call tree other than the current one. Each becomes a
 * CompareWithBaselineAction given this group, and compareWith later builds the comparison from
 * both components' profiler data and adds it as a dump tab.
 */
package com.intellij.profiler.ui.diff

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.profiler.FileBasedProfilerProcess
import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerProcessPanel
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.diff.ProfilerSnapshotComparator
import com.intellij.profiler.statistics.FusAwareActionGroup
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.AppUIUtil
import com.intellij.ui.content.Content
import com.intellij.util.containers.toArray

import javax.swing.JComponent

internal class CompareSnapshotsActionGroup(private val project: Project,
                                  private val currentComponent: MainCallTreeDataComponent
) : FusAwareActionGroup(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_COMPARE_WITH_BASELINE), DumbAware {
  init {
    templatePresentation.text = profilerMessage("ui.diff.compare.action.text")
    templatePresentation.icon = AllIcons.Actions.Diff
    // Children are shown as a submenu.
    isPopup = true
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val toolWindowManager = ProfilerToolWindowManager.getInstance(project)
    val allTabs = toolWindowManager.getAllTabs()
    // The current component must sit in one of the tool window's tabs; otherwise building the menu
    // throws.
    val currentTab = allTabs.find { getCallTreeComponentOrNull(it.component) === currentComponent }
                     ?: throw IllegalArgumentException("Couldn't find tab related to passed component (project: $project) (component: $currentComponent)")
    val currentDumpFileExtension = getProfilerDumpFileExtensionOrNull(currentTab.component)
    val matchingComponents = getMatchingComponents(allTabs, currentDumpFileExtension)
    return matchingComponents.map { (baselineName, baselineComponent) ->
      CompareWithBaselineAction(baselineName, baselineComponent, baselineName, this, currentTab,
                                                              currentDumpFileExtension)
    }.toArray(emptyArray<AnAction>())
  }

  /**
   * A dump panel holds the call tree as its top-level component; a process panel is searched among
   * its direct children for the first one.
   */
  private fun getCallTreeComponentOrNull(component: JComponent?) = when (component) {
    is ProfilerDumpPanel -> component.topLevelComponent as? MainCallTreeDataComponent
    is ProfilerProcessPanel -> component.components.firstNotNullOfOrNull { it as? MainCallTreeDataComponent }
    else -> null
  }

  /**
   * Process panels yield an extension only when backed by a file-based process; other components
   * give null.
   */
  private fun getProfilerDumpFileExtensionOrNull(component: JComponent?): String? {
    val dumpFileName = when (component) {
      is ProfilerDumpPanel -> component.fileName
      is ProfilerProcessPanel -> (component.profilerProcess as? FileBasedProfilerProcess)?.dumpFileName
      else -> null
    }
    return dumpFileName?.run(FileUtilRt::getExtension)
  }

  /**
   * Extensions must be equal, so a current tab without one matches only other tabs without one; a
   * current dump named run.snap is offered only tabs whose files end in .snap. The unchecked cast
   * relies on the filter having dropped entries without a call tree.
   */
  @Suppress("UNCHECKED_CAST")
  private fun getMatchingComponents(allTabs: Array<Content>,
                                    currentDumpFileExtension: String?): List<Pair<String, MainCallTreeDataComponent>> = allTabs
    .asSequence()
    .filter { currentDumpFileExtension == getProfilerDumpFileExtensionOrNull(it.component) }
    .map { it.displayName to getCallTreeComponentOrNull(it.component) }
    .filter {
      val component = it.second
      component != null && !component.isDiff && component != currentComponent
    }
    .toList() as List<Pair<String, MainCallTreeDataComponent>>

  internal fun compareWith(baselineName: String, newName: String, baselineComponent: MainCallTreeDataComponent, dumpExtension: String?) {
    // Runs later on the UI thread and is skipped if the project is gone by then; the baseline's
    // data is passed first, the current component's second.
    AppUIUtil.invokeLaterIfProjectAlive(project) {
      val tabName = profilerMessage("ui.diff.tab.name", newName, baselineName)
      ProfilerToolWindowManager.getInstance(project).addProfilerDumpTab(
        ProfilerDumpPanel(project, ProfilerSnapshotComparator(project, dumpExtension).compare(baselineComponent.profilerData,
                                                                                              currentComponent.profilerData),
                          tabName, null, null, tabName))
    }
  }
}
