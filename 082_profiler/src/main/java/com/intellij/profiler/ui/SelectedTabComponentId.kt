package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.DataKey

/**
 * The snapshot tab (flame graph, call tree, …) that an action is invoked in.
 */
@JvmField
val SELECTED_TAB_COMPONENT_ID: DataKey<ProfilerTabComponentNameWithId> = DataKey.create("profiler.selected.tab.component.id")
