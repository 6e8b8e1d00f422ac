/*
 * Profiles run configurations by reusing the default Java program runner. It accepts an executor
 * only when that executor's registered profiler settings hold an
 * AbstractJavaProfilerConfigurationState and those settings can run the profile.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.configurations.ConfigurationInfoProvider
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.impl.DefaultJavaProgramRunner
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction
import com.intellij.profiler.DefaultProfilerExecutorGroup

class DefaultJavaProfilerRunner : DefaultJavaProgramRunner() {
    companion object {
        const val RUNNER_ID = "Profile"
    }

    override fun getRunnerId() = RUNNER_ID

    override fun canRun(executorId: String, profile: RunProfile): Boolean {
        // Configurations that suppress the default run action are never handled by this runner.
        if (profile is RunConfigurationWithSuppressedDefaultRunAction) {
            return false
        }

        // If there is no executor group instance, or no settings are registered for this executor
        // id, the runner declines.
        val settings = DefaultProfilerExecutorGroup.getInstance()?.getRegisteredSettings(executorId) ?: return false
        return settings.state is AbstractJavaProfilerConfigurationState && settings.canRun(profile)
    }

    override fun createConfigurationData(settingsProvider: ConfigurationInfoProvider) = ProfilerRunnerSettings()
}
