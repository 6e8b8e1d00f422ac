/*
 * Settings of the IntelliJ Profiler configuration, which assemble the async profiler agent option
 * string with JFR output always enabled.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.execution.Platform
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.ultimate.async.configurations.AgentOptions
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.configurations.WinAsyncProfilerConfigurationState
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.util.xmlb.annotations.Attribute

class IntellijProfilerConfigurationState : AsyncProfilerConfigurationStateBase() {
  /**
   * Both branches currently yield 2.6, since the Windows constant is also 2.6.
   */
  override val bundledAsyncProfilerVersion: String
    get() = if (SystemInfo.isWindows) WinAsyncProfilerConfigurationState.BUNDLED_VERSION else "2.6"

  override val configurationTypeId: String
    get() = IntellijProfilerConfigurationType.ID

  @get:Attribute
  override var agentOptionsString by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }

  /**
   * Parts are joined by commas after jfr: on Windows with default options this gives
   * jfr,libdia=<path>,event=cpu,interval=1ms,jfrsync=profile, and elsewhere the libdia part is
   * left out; a null or empty option string adds nothing. The second argument is true when
   * agentPath is null or empty.
   */
  override fun agentOptions(platform: Platform): AgentOptions {
    return AgentOptions(buildString {
      append("jfr")

      if (platform == Platform.WINDOWS) {
        append(",libdia=${AsyncProfilerExtractor.libDiaPath}")
      }

      if (!agentOptionsString.isNullOrEmpty()) {
        append(",$agentOptionsString")
      }
    }, agentPath.isNullOrEmpty())
  }

  /**
   * This class builds its options in agentOptions instead, so any call here throws
   * IllegalStateException.
   */
  override fun additionalOptions(): List<String> {
    throw IllegalStateException("Should not be called for this class: ${this::class.java.simpleName}")
  }

  companion object {
    private const val DEFAULT_OPTIONS = "event=cpu,interval=1ms,jfrsync=profile"
  }
}
