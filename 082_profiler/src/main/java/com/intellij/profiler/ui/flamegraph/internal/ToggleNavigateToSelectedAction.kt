/*
 * Toggle action for navigating to the selected call tree node, bound to the callTreeState instance
 * present in the settings when the action is constructed.
 */
package com.intellij.profiler.ui.flamegraph.internal

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.CommonProfilerUiOptions
import com.intellij.profiler.profilerMessage

class ToggleNavigateToSelectedAction :
  AbstractToggleAction(
    profilerMessage("ui.flamechart.actions.toggle.navigate.selected"),
    with(CommonProfilerUISettings.getInstance().state as CommonProfilerUiOptions) {
      callTreeState::navigateToSelected
    },
  )
