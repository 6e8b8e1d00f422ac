/*
 * Describes the Windows async profiler configuration type. Availability depends on the running OS,
 * template states come from this type's id and display name, and each starter it creates ignores
 * the given state and refuses non-local targets.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.ultimate.JvmProfilerStarter
import javax.swing.Icon

@Deprecated("Obsolete after win-async-profiler 2.5 release, any configuration with this type will be removed by WinAsyncProfilerConfigurationMigrator", ReplaceWith("AsyncProfilerConfigurationType"))
class WinAsyncProfilerConfigurationType : AsyncProfilerConfigurationTypeBase() {
  override val displayName: String = "Windows Async Profiler"
  /**
   * Same text as ID below, so template states carry the id that the Windows migrator looks for.
   */
  override val id: String = "WinAsyncProfilerConfigurationType"

  /**
   * True only when the application runs in unit test mode.
   */
  override fun isAvailableForTarget() = ApplicationManager.getApplication().isUnitTestMode
  override fun isAvailable(): Boolean = SystemInfo.isWindows
  override val icon: Icon
    get() = AllIcons.Actions.Profile

  override fun getTemplateState(): AsyncProfilerConfigurationStateBase =
      AsyncProfilerConfigurationStateBase.create(id, displayName)

  override fun createStarter(state: AsyncProfilerConfigurationStateBase) = object : JvmProfilerStarter {

    override val supportsNonLocalTarget: Boolean
      get() = false

    // Applicable only when the IDE itself runs on Windows, whatever the project.
    override fun isApplicable(project: Project) = SystemInfo.isWindows
  }

  companion object {
    const val ID = "WinAsyncProfilerConfigurationType"
  }
}
