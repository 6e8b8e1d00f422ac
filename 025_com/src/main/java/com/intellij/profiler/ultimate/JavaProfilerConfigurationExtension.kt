/*
 * Base for run configuration extensions that start a Java profiler together with a run. Profiler
 * parameters and configuration state are read from the run configuration's user data under two
 * keys, one given by the subclass and one shared. When the process starts, attachToProcess reads
 * both values, clears them, and passes them to the subclass's attach method only if both are
 * present. Runs whose runner settings are not ProfilerRunnerSettings are ignored throughout.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.ExecutionException
import com.intellij.execution.RunConfigurationExtension
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

abstract class JavaProfilerConfigurationExtension<ProfilerParameters> : RunConfigurationExtension() {

  /**
   * Key.create makes a new key object each time, so every extension instance has its own key even
   * though the names match.
   */
  protected val profilerConfigurationStateKey: Key<ProfilerConfigurationState> = Key.create("profiler.configuration.state")

  /**
   * Final and throwing for profiler runs, so subclasses cannot patch Java parameters here. A
   * profiler run that reaches this method is reported as a misconfiguration.
   */
  final override fun <T : RunConfigurationBase<*>?> updateJavaParameters(configuration: T & Any,
                                                                         params: JavaParameters,
                                                                         runnerSettings: RunnerSettings?) {
    // Non-profiler runs leave the parameters untouched.
    if (runnerSettings !is ProfilerRunnerSettings) return
    // A profiler run reaching this point means its executor could not be detected
    throw CantDetectProfilerExecutorId(configuration.project)
  }

  protected abstract val profilerParametersKey: Key<ProfilerParameters>

  /**
   * Records the start for usage statistics, including the profiler and run configuration type ids,
   * and then opens a tab for the process in the profiler tool window.
   */
  fun openToolWindowAndReportStart(profilerProcess: ProfilerProcess<*>, runConfiguration: RunConfigurationBase<*>) {
    ProfilerUsageTriggerCollector.logRecordingStarted(runConfiguration.project,
                                            profilerProcess.profilerConfiguration.configurationTypeId, runConfiguration.type.id)
    ProfilerToolWindowManager.getInstance(runConfiguration.project).addProfilerProcessTab(profilerProcess)
  }

  @Throws(ExecutionException::class)
  protected abstract fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState,
                                         profilerParameters: ProfilerParameters?,
                                         runConfiguration: RunConfigurationBase<*>,
                                         handler: ProcessHandler)

  protected final override fun attachToProcess(configuration: RunConfigurationBase<*>,
                                               handler: ProcessHandler,
                                               runnerSettings: RunnerSettings?) {
    // Runs that are not profiler runs must not consume or clear the stored profiler data.
    if (runnerSettings !is ProfilerRunnerSettings) return
    val profilerParameters = configuration.getUserData(profilerParametersKey)
    val profilerConfigurationState = configuration.getUserData(profilerConfigurationStateKey)

    // Clearing happens before the null check, so the values from one launch never carry over to a
    // later run, even when only one of them was set.
    cleanUserData(configuration)
    if (profilerParameters == null || profilerConfigurationState == null)
    {
      // Without both the parameters and the state, nothing is attached and the run continues
      // unprofiled.
      return
    }
    attachToProcess(profilerConfigurationState, profilerParameters, configuration, handler)
  }

  override fun cleanUserData(runConfigurationBase: RunConfigurationBase<*>?) {
    // A null configuration is a no-op because of the safe calls.
    runConfigurationBase?.putUserData(profilerParametersKey, null)
    runConfigurationBase?.putUserData(profilerConfigurationStateKey, null)
  }

  companion object {
    /**
     * The exception carries localized messages, and its fix action opens a web page for reporting
     * the problem.
     */
    private class CantDetectProfilerExecutorId(project: Project)
      : MisConfiguredException(
      project,
      profilerMessage("profiler.exceptions.configurations.patch"),
      profilerMessage("profiler.exceptions.ask.report")) {

      override fun fixAction(project: Project) {
        BrowserUtil.browse("https://youtrack.jetbrains.com/newIssue?project=IDEA")
      }

    }
  }

}
