/*
 * Registers the general async-profiler configuration type, shown as "Async Profiler" and available
 * everywhere, unlike its base's Mac/Linux check; each templateState read builds a new state
 * through create.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons

import javax.swing.Icon

class AsyncProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {
  companion object {
    const val ID = "AsyncProfilerConfiguration"
  }

  override fun isAvailable(): Boolean = true

  override val icon: Icon
    get() = AllIcons.Actions.Profile

  override val displayName: String
    get() = "Async Profiler"

  override val id: String
    get() = ID

  override val templateState: AsyncProfilerConfigurationStateBase get() =
    AsyncProfilerConfigurationStateBase.create(id, displayName)
}
