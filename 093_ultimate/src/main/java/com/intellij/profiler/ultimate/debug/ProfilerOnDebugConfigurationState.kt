/*
 * Async profiler configuration for profiling during debugging, sampling wall-clock time every 10
 * ms by default.
 */
package com.intellij.profiler.ultimate.debug

import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase

class ProfilerOnDebugConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val configurationTypeId: String = "IntellijProfilerConfiguration"

  override var agentOptionsString: String? = "event=wall,interval=10ms"
}
