/*
 * Describes the Windows async profiler configuration type, which is offered only when running on
 * Windows, while isAvailableForTarget is true only in unit-test mode. Each read of templateState
 * builds a fresh state from this type's id and display name. createStarter ignores the state it is
 * given.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.ultimate.JvmProfilerStarter

import javax.swing.Icon

/**
 * Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by [WinAsyncProfilerConfigurationMigrator]
 *
 */
@Deprecated(message = "Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by WinAsyncProfilerConfigurationMigrator",
  replaceWith = ReplaceWith("AsyncProfilerConfigurationType"))
class WinAsyncProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {
  companion object {
    /**
     * The migrator and the state class use this same value to recognise configurations of this
     * type.
     */
    const val ID = "WinAsyncProfilerConfigurationType"
  }

  override fun isAvailableForTarget(): Boolean {
    return ApplicationManager.getApplication().isUnitTestMode
  }

  override fun isAvailable(): Boolean {
    return SystemInfo.isWindows
  }

  override val displayName: String get() = "Windows Async Profiler"

  override val id: String get() = ID

  override val icon: Icon get() = AllIcons.Actions.Profile

  override val templateState: AsyncProfilerConfigurationStateBase get() {
    return AsyncProfilerConfigurationStateBase.create(id, displayName)
  }

  /**
   * Returns a new WinAsyncProfilerStarter on every call.
   */
  override fun createStarter(state: AsyncProfilerConfigurationStateBase): JvmProfilerStarter {
    return WinAsyncProfilerStarter()
  }
}
