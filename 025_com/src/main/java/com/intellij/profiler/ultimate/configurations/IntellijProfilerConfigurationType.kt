/*
 * Describes the IntelliJ Profiler configuration type, which is available on every system; its
 * template state is rebuilt from its id and display name on each read.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.icons.AllIcons
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationTypeBase
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerStarter

import javax.swing.Icon

class IntellijProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {
  companion object {
    /**
     * IntellijProfilerConfigurationState reports this value as its configurationTypeId.
     */
    const val ID = "IntellijProfilerConfiguration"
  }

  override fun isAvailable() = true

  override val displayName: String get() = "IntelliJ Profiler"

  override val id: String get() = ID

  override val icon: Icon get() = AllIcons.Actions.Profile

  override val templateState: AsyncProfilerConfigurationStateBase get() {
    return AsyncProfilerConfigurationStateBase.create(id, displayName)
  }

  /**
   * Ignores the state and returns the shared AsyncProfilerStarter object, so every configuration
   * of this type gets the same starter.
   */
  override fun createStarter(state: AsyncProfilerConfigurationStateBase): AsyncProfilerStarter {
    return AsyncProfilerStarter
  }
}
