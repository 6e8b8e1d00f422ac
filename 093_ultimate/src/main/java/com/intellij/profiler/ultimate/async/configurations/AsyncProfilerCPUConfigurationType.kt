/*
 * Deprecated configuration type shown as CPU Profiler with the profile icon. It supplies a
 * template state built from its own id and display name.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons
import javax.swing.Icon

@Deprecated("Obsolete after async-profiler 2.0 release, any configuration with this type will be removed by AsyncProfilerConfigurationsMigrator", ReplaceWith("AsyncProfilerConfigurationType"))
class AsyncProfilerCPUConfigurationType : AsyncProfilerConfigurationTypeBase() {
  companion object {
    const val ID = "AsyncProfilerCPUConfiguration"
  }

  override val displayName: String = "CPU Profiler"
  override val id: String = ID

  override val icon: Icon
    get() = AllIcons.Actions.Profile

  /**
   * As a getter, this builds a new state object on each access.
   */
  override val templateState: AsyncProfilerConfigurationStateBase get() =
    AsyncProfilerConfigurationStateBase.create(id, displayName)
}
