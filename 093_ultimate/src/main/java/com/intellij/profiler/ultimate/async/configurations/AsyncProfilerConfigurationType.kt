/*
 * Registers the general async-profiler configuration type. It overrides the base type's
 * macOS/Linux check and is available on every platform. Its template state comes from the shared
 * factory, using this type's id and display name.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons
import javax.swing.Icon

class AsyncProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {

  override fun isAvailable(): Boolean = true

  override val displayName: String = "Async Profiler"

  override val icon: Icon
    get() = AllIcons.Actions.Profile

  override val id: String = ID

  override val templateState: AsyncProfilerConfigurationStateBase
    get() = AsyncProfilerConfigurationStateBase.create(id, displayName)

  companion object {
    const val ID: String = "AsyncProfilerConfiguration"
  }
}
