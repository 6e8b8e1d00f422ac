/*
 * Saved settings of the standard async-profiler configuration: agent options default to CPU
 * sampling, and the bundled version comes from BUNDLED_VERSION.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

class AsyncProfilerConfigurationState: AsyncProfilerConfigurationStateBase() {
  override val bundledAsyncProfilerVersion: String = BUNDLED_VERSION
  override val configurationTypeId: String = AsyncProfilerConfigurationType.ID

  /**
   * The lambda treats a value equal to DEFAULT_OPTIONS as the default.
   */
  @Attribute override var agentOptionsString: String? by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }

  companion object {
    const val DEFAULT_OPTIONS = "event=cpu,interval=1ms"
    const val BUNDLED_VERSION: String = "2.6"
  }
}
