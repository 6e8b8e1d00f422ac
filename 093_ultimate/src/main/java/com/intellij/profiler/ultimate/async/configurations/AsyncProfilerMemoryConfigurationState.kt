/*
 * Stored settings for the allocation profiler configuration, tied to its type by id and holding
 * the agent options string.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

@Deprecated("Obsolete after async-profiler 2.0 release, any such configuration will be removed by AsyncProfilerConfigurationsMigrator",
            ReplaceWith("AsyncProfilerConfigurationState"))
class AsyncProfilerMemoryConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val configurationTypeId: String = AsyncProfilerMemoryConfigurationType.ID
  /**
   * Saved as an XML attribute; a value equal to defaultOptions counts as the default.
   */
  @get:Attribute override var agentOptionsString by property(defaultOptions) { it == defaultOptions }

  companion object {
    private const val defaultOptions = "event=alloc,interval=10ms"
  }
}
