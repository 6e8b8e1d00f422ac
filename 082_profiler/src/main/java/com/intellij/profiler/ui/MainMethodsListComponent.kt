/*
 * Builds a view that pairs a list of all callees of the current call tree model with three tabs:
 * back traces, merged callees, and the callees of the selected method. The list sits above the
 * tabs in a vertical splitter. Selecting a row hands each tab a task that computes its data from
 * the model for the selected call. The tasks use per-call caches with soft values, and these
 * caches are cleared whenever the model changes. A tab's task runs only once its lazy panel has
 * been loaded, and each later selection reloads that tab; setting the model refreshes the top
 * list.
 */
package com.intellij.profiler.ui

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.BackTracesCallTree
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.navigateToSourceWithSingleClick
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.callusage.ComponentWithThreads
import com.intellij.profiler.ui.callusage.createActionToolbar
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.tabs.JBTabsBorder
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.impl.JBDefaultTabsBorder
import com.intellij.util.Alarm
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import java.util.concurrent.ConcurrentMap
import javax.swing.JComponent

class MainMethodsListComponent(parentComponent: MainCallTreeDataComponent, metric: ValueMetric) : ComponentWithThreads(parentComponent),
                                                                                                  Disposable {
  /**
   * The caches are keyed only by call element, so they belong to one model. The equality check
   * skips clearing them and reloading the list when the same model is assigned again.
   */
  var model: RichCallTreeModel<BaseCallStackElement>? = null
    set(value) {
      if (field == value) {
        return
      }
      field = value
      // Clearing happens before the list refresh, so later selections never reuse trees built from
      // the previous model.
      backTracesCache.clear()
      mergedCallsCache.clear()
      bottomCalleesListCache.clear()
      update(value)
    }

  private val backTraces: LazyWrapper<BackTracesPanel>
  private val mergedCalls: LazyWrapper<MergedCalleesPanel>
  private val bottomCalleesList: LazyWrapper<CalleesListComponent>

  /**
   * Soft values let the garbage collector drop computed trees under memory pressure. A dropped
   * entry is simply recomputed on the next selection of that call.
   */
  private val backTracesCache = Caffeine.newBuilder()
    .softValues()
    .build<BaseCallStackElement, BackTracesCallTree<BaseCallStackElement>>()
    .asMap()

  private val mergedCallsCache = Caffeine.newBuilder()
    .softValues()
    .build<BaseCallStackElement, MergedCallTree<BaseCallStackElement>>()
    .asMap()

  /**
   * Plays the same role for the selected method's callee lists, using a soft-value concurrent map.
   */
  private val bottomCalleesListCache: ConcurrentMap<BaseCallStackElement, CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>>
    = ContainerUtil.createConcurrentSoftValueMap()

  /**
   * Bound to this component's lifetime and used to debounce navigation to source on selection.
   */
  private val navigationDelayedAlarm = Alarm(this)

  /**
   * Runs the computation asynchronously in the list component; a null model yields an empty list
   * rather than leaving stale rows.
   */
  private fun update(model: RichCallTreeModel<BaseCallStackElement>?) {
    calleesList.setDataAsync {
      model?.allCalleesList() ?: CalleesListModel.empty()
    }
  }

  /**
   * Nothing to release here; the lazy panels registered as children below are disposed through the
   * Disposer tree.
   */
  override fun dispose() = Unit

  val calleesList: CalleesListComponent

  init {
    backTraces = LazyWrapper(
        project = parentComponent.project,
        component = BackTracesPanel(
            parentComponent.project,
            parentComponent.callStackElementRenderer,
            metric,
            CommonProfilerTabNameWithId.getBackTraces(parentComponent.isSubComponent)
        ),
        loadText = profilerMessage("ui.compute.back.traces.action"),
        isAutoload = false
    )

    mergedCalls = LazyWrapper(
      project = parentComponent.project,
      component = MergedCalleesPanel(
          parentComponent.project,
          parentComponent.callStackElementRenderer,
          metric,
          CommonProfilerTabNameWithId.getMethodMergedCallees(parentComponent.isSubComponent)
    ),
      loadText = profilerMessage("ui.compute.merged.callees.action"),
      isAutoload = false
    )

    // The parentComponent must also be a ProfilerTabsManager, because the cast fails otherwise.
    bottomCalleesList = LazyWrapper(
        project = parentComponent.project,
        component = CalleesListComponent(
            parentComponent as ProfilerTabsManager,
            this,
            metric
        ),
      loadText = profilerMessage("ui.compute.callee.list.action"),
      isAutoload = false
    )

    // The callback runs on every selection change, including a cleared selection, where the call
    // is null.
    calleesList = CalleesListComponent(
      parentComponent as ProfilerTabsManager, this, metric, CommonProfilerTabNameWithId.getMethodList(parentComponent.isSubComponent)
    ) { selectedCall ->
      val call = selectedCall?.call
      // Navigation happens only while the method list tab is current and the navigate-to-selected
      // setting is on.
      if (call != null && parentComponent.currentTabInfo == CommonProfilerTabNameWithId.METHOD_LIST) {
        if (CommonProfilerUISettings.getInstance().state.callTreeState.navigateToSelected) {
          // Cancelling first means that quickly moving through rows navigates only to the row that
          // stays selected for 250 ms.
          navigationDelayedAlarm.cancelAllRequests()
          navigationDelayedAlarm.addRequest({
                                              navigateToSourceWithSingleClick(parentComponent.project, call, this)
                                            }, 250)
        }
      }

      // Empty trees are cached as a sentinel so a missing tree is not recomputed
      backTraces.update { component ->
        component.setDataAsync {
          if (call == null) return@setDataAsync null
          // Reads the model property when the task runs, not when the row was selected.
          val model = model ?: return@setDataAsync null
          var tree = backTracesCache[call]
          if (tree == null) {
            tree = model.mergedBackTraceTree(call) ?: BackTracesCallTree.Empty
            // If another computation stored a tree first, its tree is used, so every reader of
            // that call shares one instance.
            tree = backTracesCache.putIfAbsent(call, tree) ?: tree
          }
          // Mapping the sentinel back to null lets the panel show no tree for calls without back
          // traces.
          if (tree == BackTracesCallTree.Empty) null else tree
        }
      }
      mergedCalls.update { component ->
        component.setDataAsync {
          if (call == null) return@setDataAsync null
          val model = model ?: return@setDataAsync null
          var mergeTree = mergedCallsCache[call]
          if (mergeTree == null) {
            mergeTree = model.mergedCallTree(call) ?: MergedCallTree.Empty
            mergeTree = mergedCallsCache.putIfAbsent(call, mergeTree) ?: mergeTree
          }
          // Same sentinel handling as for back traces: MergedCallTree.Empty becomes null, so
          // MergedCalleesPanel never receives it.
          if (mergeTree == MergedCallTree.Empty) null else mergeTree
        }
      }
      // Unlike the trees, callee lists have no sentinel. A null call or null model gives an empty
      // list, and the outer elvis turns any null result into an empty list too.
      bottomCalleesList.update { component ->
        component.setDataAsync {
          (if (call == null) CalleesListModel.empty()
          else {
            val model = model ?: return@setDataAsync CalleesListModel.empty()
            var list = bottomCalleesListCache[call]
            if (list == null) {
              list = model.calleesList(call)
              list = bottomCalleesListCache.putIfAbsent(call, list) ?: list
            }
            list
          }) ?: CalleesListModel.empty()
        }
      }
    }

    // This component is disposed with its parent, and the three lazy panels are disposed with it.
    Disposer.register(parentComponent, this)
    Disposer.register(this, backTraces.lazyPanel)
    Disposer.register(this, mergedCalls.lazyPanel)
    Disposer.register(this, bottomCalleesList.lazyPanel)
    addToLeft(createActionToolbar(this).component.apply {
      border = JBUI.Borders.compound(IdeBorderFactory.createBorder(4), border)
    })
    // Vertical split: the method list gets 60% of the height and the detail tabs get the rest.
    addToCenter(OnePixelSplitter(true, 0.6f).apply {
      firstComponent = calleesList
      secondComponent = object : JBRunnerTabs(null, this@MainMethodsListComponent) {
        override fun createTabBorder(): JBTabsBorder = JBDefaultTabsBorder(this)
      }.apply {
        addTab(TabInfo(backTraces.lazyPanel).setText(profilerMessage("ui.backtrace.view.title")))
        addTab(TabInfo(mergedCalls.lazyPanel).setText(profilerMessage("ui.merged.calls.view.title")))
        addTab(TabInfo(bottomCalleesList.lazyPanel).setText(profilerMessage("ui.callee.list.view.title")))
      }
    })

    // The model is still null here, since the setter has not run yet, so the list starts out
    // empty.
    update(model)
  }

  /**
   * Holds only the most recent data task. Before the panel loads, update just stores the task.
   * Loading runs it, and after that every update triggers a reload that runs the new task.
   */
  private class LazyWrapper<T : JComponent>(project: Project, component: T, loadText: String, isAutoload: Boolean) {
    private var loaded = false
    private var pendingTask: ((T) -> Unit)? = null
    /**
     * Runs the pending task against the component, marks the wrapper loaded, and returns the same
     * component for display.
     */
    private val load: (ProgressIndicator) -> T = { _ ->
      pendingTask?.invoke(component)
      loaded = true
      component
    }
    val lazyPanel: LazyPanel<T> = LazyPanel(
        project = project,
        text = loadText,
        isAutoloadEnable = isAutoload,
        loader = load
    )

    fun update(task: (T) -> Unit) {
      // A newer task replaces any earlier one that has not run yet, so only the latest selection
      // is computed.
      pendingTask = task
      if (loaded) {
        lazyPanel.loadLater(focusAfter = false)
      }
    }
  }
}
