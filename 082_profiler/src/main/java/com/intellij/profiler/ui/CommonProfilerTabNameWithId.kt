package com.intellij.profiler.ui

import com.intellij.profiler.profilerMessage

/**
 * The profiler's own snapshot tabs; their ids are the ones usage statistics accept without a plug-in's allowed list.
 */
enum class CommonProfilerTabNameWithId(private val titleKey: String, override val id: String) : ProfilerTabComponentNameWithId {
  FLAME_GRAPH("ui.tab.flame.graph", "flameGraph"),
  CALL_TREE("ui.tab.call.tree", "callTree"),
  METHOD_LIST("ui.tab.method.list", "methodList"),
  CALLEE_LIST("ui.tab.callee.list", "calleeList"),
  TIMELINE("ui.tab.timeline", "timeline"),
  METHOD_MERGED_CALLEES("ui.tab.method.merged.callees", "methodMergedCallees"),
  BACK_TRACES("ui.tab.back.traces", "backTraces");

  override val title: String
    get() = profilerMessage(titleKey)

  companion object {
    // A sub-tree component's tabs are logged under the same ids as the main component's.
    fun getFlameGraph(isSubComponent: Boolean): ProfilerTabComponentNameWithId = FLAME_GRAPH
    fun getCallTree(isSubComponent: Boolean): ProfilerTabComponentNameWithId = CALL_TREE
    fun getMethodList(isSubComponent: Boolean): ProfilerTabComponentNameWithId = METHOD_LIST
    fun getCalleeList(isSubComponent: Boolean): ProfilerTabComponentNameWithId = CALLEE_LIST
    fun getMethodMergedCallees(isSubComponent: Boolean): ProfilerTabComponentNameWithId = METHOD_MERGED_CALLEES
    fun getBackTraces(isSubComponent: Boolean): ProfilerTabComponentNameWithId = BACK_TRACES
  }
}
