/*
 * Holds the persisted settings of the Windows async profiler configuration type: its type id, a
 * bundled version constant of 2.6, and agent options that default to interval=1ms.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.util.xmlb.annotations.Attribute

/**
 * Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by [WinAsyncProfilerConfigurationMigrator]
 *
 */
@Deprecated(message = "Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by WinAsyncProfilerConfigurationMigrator",
  replaceWith = ReplaceWith("AsyncProfilerConfigurationState"))
class WinAsyncProfilerConfigurationState : AsyncProfilerConfigurationStateBase() {
  companion object {
    const val BUNDLED_VERSION = "2.6"

    const val DEFAULT_OPTIONS = "interval=1ms"
  }

  override val bundledAsyncProfilerVersion: String
    get() = BUNDLED_VERSION

  override val configurationTypeId: String
    get() = WinAsyncProfilerConfigurationType.ID

  /**
   * The option string is stored as an XML attribute; the predicate matches only the exact default
   * string interval=1ms.
   */
  @get:Attribute
  override var agentOptionsString by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }

  /**
   * Builds a fresh one-element list on every call, pointing libdia at the path held by
   * AsyncProfilerExtractor.
   */
  override fun additionalOptions(): List<String> {
    return listOf("libdia=${AsyncProfilerExtractor.libDiaPath}")
  }
}
