/*
 * Stored state for the deprecated CPU profiler configuration type, tied to that type's ID, with
 * agent options defaulting to interval=10ms.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

@Deprecated("Obsolete after async-profiler 2.0 release, any such configuration will be removed by AsyncProfilerConfigurationsMigrator", ReplaceWith("AsyncProfilerConfigurationState"))
class AsyncProfilerCPUConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val configurationTypeId: String = AsyncProfilerCPUConfigurationType.ID

  @get:Attribute override var agentOptionsString: String? by property("interval=10ms") { it == "interval=10ms" }
}
