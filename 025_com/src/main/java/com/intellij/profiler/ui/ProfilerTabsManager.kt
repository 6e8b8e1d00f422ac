/*
 * Declares the contract for a disposable manager of profiler tabs that exposes per-thread call
 * tree models, a renderer and a metric, adds tabs, and builds nested managers from a data-building
 * function.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo
import com.intellij.ui.tabs.TabInfo

interface ProfilerTabsManager : Disposable {

  companion object {
    /**
     * Key under which a manager can be fetched from a data context.
     */
    val KEY = DataKey.create<ProfilerTabsManager>("profiler.tabs.manager")
  }

  val project: Project

  val richCallModel: Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>

  val callStackElementRenderer: BaseCallStackElementRenderer

  val metric: ValueMetric

  val rootTabsManager: ProfilerTabsManager

  val isSubComponent: Boolean

  fun addTab(tab: TabInfo, isClosable: Boolean = false, select: Boolean = false, openTree: Boolean = false)

  fun addTab(tabHolder: TabHolder, isClosable: Boolean = false, select: Boolean = false, openTree: Boolean = false)

  /**
   * Returns a nested manager whose per-thread models come from dataBuilder.
   */
  fun createSubComponent(collapseRecursionByDefault: Boolean = false,
                         dataBuilder: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>): ProfilerTabsManager
}
