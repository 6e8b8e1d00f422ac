package com.intellij.profiler.api.configurations

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Attribute

/**
 * A profiler configuration's settings kept as stored properties, so that they are saved and compared by value.
 */
abstract class ProfilerConfigurationStateBase : BaseState(), ProfilerConfigurationState {
  @get:Attribute
  override var displayName: String? by string()
}
