package com.intellij.profiler.api.configurations

import com.intellij.util.messages.Topic

/**
 * Told when the list of profiler configurations changes, with the list before and after.
 */
interface ProfilerRunConfigurationsManagerListener {
  fun profilerRunConfigurationsListChanged(old: List<ProfilerConfigurationState>, list: List<ProfilerConfigurationState>)

  companion object {
    @JvmField
    val TOPIC: Topic<ProfilerRunConfigurationsManagerListener> =
      Topic.create("ProfilerRunConfigurationsManagerListener", ProfilerRunConfigurationsManagerListener::class.java)
  }
}
