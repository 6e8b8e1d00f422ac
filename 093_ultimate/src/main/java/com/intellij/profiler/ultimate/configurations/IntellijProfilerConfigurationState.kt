/*
 * Persisted settings for an IntelliJ profiler run configuration, with a fixed type id and an agent
 * options string that defaults to wall-clock sampling with JFR sync.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.util.xmlb.annotations.Attribute

private val DEFAULT_OPTIONS = "event=wall,interval=10ms,jfrsync=profile"

/**
 * Implementation of [AsyncProfilerConfigurationStateBase] that provides persistent storage
 * used to run IntelliJ profiling.
 */
class IntellijProfilerConfigurationState : AsyncProfilerConfigurationStateBase() {
  /**
   * Same string as IntellijProfilerConfigurationType.ID.
   */
  override val configurationTypeId: String = "IntellijProfilerConfiguration"

  /**
   * The predicate treats an unchanged default string as default.
   */
  @get:Attribute
  override var agentOptionsString: String? by property(DEFAULT_OPTIONS) { it == DEFAULT_OPTIONS }
}
