/*
 * Describes the allocation profiler configuration type: its name, its icon, the id shared with the
 * matching state class, and a template built from them.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons
import javax.swing.Icon

@Deprecated("Obsolete after async-profiler 2.0 release, any configuration with this type will be removed by AsyncProfilerConfigurationsMigrator",
            ReplaceWith("AsyncProfilerConfigurationType"))
class AsyncProfilerMemoryConfigurationType : AsyncProfilerConfigurationTypeBase() {
  override val displayName: String = "Allocation Profiler"
  override val id: String = ID

  override val icon: Icon
    get() = AllIcons.Actions.StartMemoryProfile

  /**
   * A getter, so each read calls create anew with this type's id and display name.
   */
  override val templateState: AsyncProfilerConfigurationStateBase get() = AsyncProfilerConfigurationStateBase.create(id, displayName)

  companion object {
    const val ID = "AsyncProfilerMemoryConfiguration"
  }
}
