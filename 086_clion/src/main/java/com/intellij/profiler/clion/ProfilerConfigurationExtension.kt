/*
 * Contract for plugging a profiler into run configurations. isApplicableFor filters by
 * configuration, and isEnabledFor also weighs the environment host and runner settings.
 * patchCommandLine works on the command line, and attachToProcess works on a created process
 * handler. Both get the runner id and a UserDataHolder, which lets an implementation carry data
 * from one step to the other.
 */
package com.intellij.profiler.clion

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.util.UserDataHolder

interface ProfilerConfigurationExtension {
  fun isApplicableFor(configuration: RunConfiguration): Boolean

  fun isEnabledFor(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?): Boolean

  fun patchCommandLine(configuration: RunConfiguration, environmentHost: ProfilerEnvironmentHost, runnerSettings: RunnerSettings?,
                       cmdLine: GeneralCommandLine, runnerId: String, holder: UserDataHolder)

  fun attachToProcess(configuration: RunConfiguration, handler: ProcessHandler, environmentHost: ProfilerEnvironmentHost,
                      runnerSettings: RunnerSettings?, runnerId: String, holder: UserDataHolder)
}
