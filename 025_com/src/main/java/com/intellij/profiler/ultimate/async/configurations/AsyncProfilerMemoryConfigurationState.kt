/*
 * Obsolete allocation-profiling state, kept so old saved configurations still load for migration;
 * its options default to allocation sampling, and it reports the standard state's bundled version.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

@Deprecated(
  message = "Obsolete after async-profiler 2.0 release, any such configuration will be removed by AsyncProfilerConfigurationsMigrator",
  replaceWith = ReplaceWith("AsyncProfilerConfigurationState")
)
class AsyncProfilerMemoryConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val configurationTypeId: String = "AsyncProfilerMemoryConfiguration"
  override val bundledAsyncProfilerVersion: String = AsyncProfilerConfigurationState.BUNDLED_VERSION

  /**
   * A value equal to defaultOptions counts as the default.
   */
  @Attribute override var agentOptionsString: String? by property(defaultOptions) { it == defaultOptions }

  companion object {
    private const val defaultOptions = "event=alloc,interval=1ms"
  }
}
