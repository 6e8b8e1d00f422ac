/*
 * Settings page for the DTrace profiler that delegates to a DTraceConfigurable built on the given
 * state and overrides only the help topic.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.profiler.dtrace.DTraceConfigurable
import com.intellij.profiler.dtrace.SimpleProfilerSettingsState

class DTraceProfilerConfigurable(settings: SimpleProfilerSettingsState)
  : SearchableConfigurable.Delegate(DTraceConfigurable(settings)) {
  override fun getHelpTopic(): String = "procedures.profiler"
}
