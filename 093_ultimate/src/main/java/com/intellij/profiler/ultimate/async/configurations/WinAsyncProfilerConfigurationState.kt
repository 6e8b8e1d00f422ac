/*
 * Stored settings for the Windows async profiler configuration, linked to its type through
 * WinAsyncProfilerConfigurationType.ID.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.util.xmlb.annotations.Attribute

@Deprecated("Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by WinAsyncProfilerConfigurationMigrator", ReplaceWith("AsyncProfilerConfigurationState"))
class WinAsyncProfilerConfigurationState : AsyncProfilerConfigurationStateBase() {
  override val configurationTypeId: String = WinAsyncProfilerConfigurationType.ID
  /**
   * Kept as an XML attribute; a value equal to DEFAULT_OPTIONS counts as the default one.
   */
  @get:Attribute override var agentOptionsString by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }

  companion object {
    const val DEFAULT_OPTIONS = "interval=10ms"
  }
}
