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
  TIMELINE("ui.tab.timeline", "timeline");

  override val title: String
    get() = profilerMessage(titleKey)
}
