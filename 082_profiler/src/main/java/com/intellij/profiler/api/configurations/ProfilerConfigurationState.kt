package com.intellij.profiler.api.configurations

/**
 * The settings of one profiler configuration: the id of its type and the name that the user gave it.
 */
interface ProfilerConfigurationState {
  val configurationTypeId: String
  var displayName: String?
}
