/*
 * Base type for Java profiler configuration types, giving all of them one settings group and help
 * topic; the attach provider's profilersFactory offers only configurations whose type extends this
 * class.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.api.configurations.ProfilerConfigurationTypeBase
import com.intellij.profiler.api.configurations.RunnableOnTargetProfilerConfigurationType

abstract class JavaProfilerConfigurationType<State : AbstractJavaProfilerConfigurationState> : ProfilerConfigurationTypeBase<State>(),
                                                                                              RunnableOnTargetProfilerConfigurationType {
  companion object {
    const val SETTINGS_GROUP = "Java Profiler Configuration Type"
    const val PROFILER_HELP_TOPIC = "procedures.profiler"
  }

  /**
   * Every subclass shares this settings group unless it overrides the property.
   */
  override val languageSettingsGroup = SETTINGS_GROUP
  override val helpTopic = PROFILER_HELP_TOPIC
}
