/*
 * Defines the always-available IntelliJ profiler run configuration type, built on the async
 * profiler base. Its id comes from the companion constant, and its template state and starter both
 * come from the base's shared pieces.
 */
package com.intellij.profiler.ultimate.configurations

import com.intellij.icons.AllIcons
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationTypeBase
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerStarter

import javax.swing.Icon

/**
 * Implementation of [AsyncProfilerConfigurationTypeBase] that runs IntelliJ
 * profiling.
 */
class IntellijProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {
  override fun isAvailable(): Boolean = true

  override val icon: Icon get() {
    return AllIcons.Actions.Profile
  }

  /**
   * Must match configurationTypeId in IntellijProfilerConfigurationState.
   */
  override val id: String get() = ID

  override val displayName: String get() = "IntelliJ Profiler"

  /**
   * A new state is built on each read, using this type's id and display name.
   */
  override val templateState: AsyncProfilerConfigurationStateBase get() {
    return AsyncProfilerConfigurationStateBase.create(id, displayName)
  }

  /**
   * The state is ignored, and the shared AsyncProfilerStarter is returned every time.
   */
  public override fun createStarter(state: AsyncProfilerConfigurationStateBase): AsyncProfilerStarter {
    return AsyncProfilerStarter
  }

  companion object {
    const val ID: String = "IntellijProfilerConfiguration"
  }
}
