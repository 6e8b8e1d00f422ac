/*
 * Contract for the object that owns a profiler view's tabs and the data they share: per-thread
 * rich call models, element renderer, metric and project. Actions find it through KEY in the data
 * context. createSubComponent builds a nested manager from a data-building function, and
 * isSubComponent and rootTabsManager relate it to its parent.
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
  fun addTab(tab: TabInfo, isClosable: Boolean = false, select: Boolean = false, openTree: Boolean = false)
  fun addTab(tabHolder: TabHolder, isClosable: Boolean = false, select: Boolean = false, openTree: Boolean = false)
  fun createSubComponent(collapseRecursionByDefault: Boolean = false, dataBuilder: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>): ProfilerTabsManager

  val project: Project
  val richCallModel: Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>
  val callStackElementRenderer: BaseCallStackElementRenderer
  val metric: ValueMetric
  val rootTabsManager: ProfilerTabsManager
  val isSubComponent: Boolean

  companion object {
    /**
     * Actions look up the manager by this key and are hidden and do nothing when it is absent.
     */
    internal val KEY = DataKey.create<ProfilerTabsManager>("profiler.tabs.manager")
  }
}
