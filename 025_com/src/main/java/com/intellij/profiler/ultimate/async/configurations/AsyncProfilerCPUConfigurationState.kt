/*
 * Deprecated CPU-only profiler state with a fixed configuration type id and a bundled agent
 * version label.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

@Deprecated(
  "Obsolete after async-profiler 2.0 release, any such configuration will be removed by AsyncProfilerConfigurationsMigrator",
  ReplaceWith("AsyncProfilerConfigurationState")
)
class AsyncProfilerCPUConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val bundledAsyncProfilerVersion: String = "2.6"
  override val configurationTypeId: String = "AsyncProfilerCPUConfiguration"

  /**
   * Stored as an XML attribute, and its default sets a 1 ms sampling interval.
   */
  @get:Attribute
  override var agentOptionsString: String? by property("interval=1ms", AsyncProfilerCPUConfigurationStateAgentOptionsStringClosure2)
}
