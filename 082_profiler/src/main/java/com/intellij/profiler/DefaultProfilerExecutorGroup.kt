/*
 * Exposes the profiler as one executor group whose child settings mirror the configurations held
 * by ProfilerRunConfigurationsManager. Settings are registered once at construction and rebuilt in
 * full whenever the manager publishes a list change on the application message bus. Each
 * ProfilerExecutorSettings wraps one configuration state and asks a starter built from that state
 * whether it applies to a project and can run a profile. The group itself supplies the ids, icons
 * and texts for the shared profiler action.
 */
package com.intellij.profiler

import com.intellij.execution.Executor
import com.intellij.execution.ExecutorRegistry
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.RunExecutorSettings
import com.intellij.execution.impl.DefaultExecutorGroup
import com.intellij.icons.AllIcons
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManagerListener
import com.intellij.profiler.api.configurations.createStarter
import com.intellij.profiler.api.configurations.getConfigurationType
import javax.swing.Icon

class DefaultProfilerExecutorGroup : DefaultExecutorGroup<DefaultProfilerExecutorGroup.ProfilerExecutorSettings>() {

  /**
   * The child executors are the base group's own executors plus the custom executors from
   * ProfilerExecutorBase.
   */
  override fun childExecutors(): List<Executor> = super.childExecutors() + ProfilerExecutorBase.customExecutors()

  init {
    for (customConfiguration in ProfilerRunConfigurationsManager.instance.configurations) {
      registerSettings(ProfilerExecutorSettings(customConfiguration))
    }

    ApplicationManager.getApplication().messageBus.connect().subscribe(ProfilerRunConfigurationsManagerListener.TOPIC, object : ProfilerRunConfigurationsManagerListener {
      override fun profilerRunConfigurationsListChanged(
        old: List<ProfilerConfigurationState>,
        list: List<ProfilerConfigurationState>,
      ) {
        // All old settings are removed before the new ones are registered, so renamed or deleted
        // configurations leave no stale entries; the old list argument is not used.
        for (pair in allRegisteredSettings()) {
          unregisterSettings(pair.second)
        }
        for (customConfiguration in list) {
          registerSettings(ProfilerExecutorSettings(customConfiguration))
        }
      }
    })
  }

  override fun getId(): String = EXECUTOR_ID

  override fun getContextActionId(): String = "DefaultProfilerExecutorGroupContextActionId"

  override fun getToolWindowId(): String = ToolWindowId.RUN

  override fun getToolWindowIcon(): Icon = AllIcons.Toolwindows.ToolWindowRun

  override fun getIcon(): Icon = AllIcons.Actions.Profile

  override fun getDisabledIcon(): Icon? = null

  override fun getDescription(): String = profilerMessage("run.profiler.action.description")

  override fun getActionName(): String = profilerMessage("run.profiler.name")

  override fun getHelpId(): String? = null

  override fun getStartActionText(): @Executor.ActionName String = profilerMessage("run.profiler.action")

  override fun getRunToolbarActionText(param: @Executor.ActionName String): String {
    return profilerMessage("run.toolbar.profiler.run.with", param)
  }

  override fun getRunToolbarChooserText(): String {
    return profilerMessage("run.toolbar.profiler.choose.action")
  }

  override fun isSupportedOnTarget(): Boolean = true

  class ProfilerExecutorSettings(val state: ProfilerConfigurationState) : RunExecutorSettings {
    /**
     * The empty second argument leaves the configuration name out of the generic text, and a null
     * display name shows as "unnamed".
     */
    private val actionName: String = profilerMessage("run.with.profiler.action", "", state.displayName ?: "unnamed")
    private val startActionText: String = actionName

    override fun getIcon(): Icon {
      return getConfigurationType(state)?.icon ?: AllIcons.Actions.Profile
    }

    override fun getActionName(): String = actionName

    override fun getStartActionText(): String = startActionText

    override fun getStartActionText(configurationName: String): String {
      // Mnemonics are escaped, and a non-empty name is quoted with a leading space: "Main" gives "
      // 'Main'", while an empty name gives "", so the message has no empty quotes.
      val name = StringUtil.escapeMnemonics(configurationName).let { if (StringUtil.isEmpty(it)) "" else " '${Executor.shortenNameIfNeeded(it)}'" }

      return profilerMessage("run.with.profiler.action", name, state.displayName ?: "unnamed")
    }

    override fun isApplicable(project: Project): Boolean {
      // When createStarter returns null the comparison yields false rather than null; canRun below
      // follows the same rule.
      return createStarter(state)?.isApplicable(project) == true
    }

    override fun canRun(profile: RunProfile): Boolean {
      return createStarter(state)?.canRun(profile) == true
    }
  }


  companion object {
    const val EXECUTOR_ID: String = "Profiler"

    /**
     * Returns null when the registry has no executor with this id or when that executor is not of
     * this class.
     */
    fun getInstance(): DefaultProfilerExecutorGroup? = ExecutorRegistry.getInstance().getExecutorById(EXECUTOR_ID) as? DefaultProfilerExecutorGroup
  }
}
