package com.intellij.profiler.dtrace

import com.intellij.openapi.components.BaseState

/**
 * The settings of a native sampling profiler (DTrace, perf): the profiler's executable, its sampling frequency, the
 * arguments it always gets, and where its output goes.
 */
class SimpleProfilerSettingsState : BaseState() {
  var executablePath: String? by string()
  var samplingFrequency: Int by property(0)
  var defaultCmdArgs: MutableList<String> by property(mutableListOf())
  var outputDirectory: String? by string()
  var deleteOutputOnExit: Boolean by property(true)
  var processInlineFunctions: Boolean by property(false)
}
