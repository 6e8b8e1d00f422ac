/*
 * Holds the settings of the general async-profiler configuration. Its agent options default to a
 * cpu event at a 10ms interval, and a stored value equal to that default counts as the default.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

class AsyncProfilerConfigurationState : AsyncProfilerConfigurationStateBase() {

  companion object {
    const val BUNDLED_VERSION: String = "4.0"
    const val DEFAULT_OPTIONS = "event=cpu,interval=10ms"
  }

  override val configurationTypeId: String = AsyncProfilerConfigurationType.ID

  override var agentOptionsString: String? by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }
    @Attribute get
}
