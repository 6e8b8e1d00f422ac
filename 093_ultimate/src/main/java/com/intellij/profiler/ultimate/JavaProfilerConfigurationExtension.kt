/*
 * Base run configuration extension that starts a Java profiler alongside a launched run. Before
 * launch, profilerParametersKey and profilerConfigurationStateKey are expected to hold the
 * profiler's parameters and state in the run configuration's user data. attachToProcess then reads
 * and clears both, and forwards to the subclass hook only when both were present.
 * updateJavaParameters rejects applicable runs by throwing, because no executor id is available at
 * that point. openToolWindowAndReportStart logs the recording start and, for Java profiler
 * processes, registers a console widget and opens a tool window tab.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.RunConfigurationExtension
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.ProcessHandler
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.MisConfiguredException
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.ToolWindowActivationProperties
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.widget.JavaProfilerConsoleWidgetManager

abstract class JavaProfilerConfigurationExtension<ProfilerParameters : Any> : RunConfigurationExtension() {
  protected abstract val profilerParametersKey: Key<ProfilerParameters>
  /**
   * Key.create makes a new key for each extension instance, so every instance reads and clears
   * only the state stored under its own key.
   */
  protected val profilerConfigurationStateKey: Key<ProfilerConfigurationState> = Key.create<ProfilerConfigurationState>("profiler.configuration.state")

  fun openToolWindowAndReportStart(
    profilerProcess: ProfilerProcess<*>,
    runConfiguration: RunConfigurationBase<*>
  ) {
    // Logged for every profiler process, before the Java-only check below.
    ProfilerUsageTriggerCollector.logRecordingStarted(
      runConfiguration.project,
      profilerProcess.profilerConfiguration.configurationTypeId,
      runConfiguration.type.id
    )

    if (profilerProcess !is JavaProfilerProcess<*>) {
      return
    }
    // The attached balloon is shown only when registerProfilerProcess returns false.
    val showProfilerAttachedBalloon = !JavaProfilerConsoleWidgetManager.getInstance(runConfiguration.project)
        .registerProfilerProcess(runConfiguration, profilerProcess)

    val properties = ToolWindowActivationProperties(
      activateToolWindow = false,
      showProfilerAttachedBalloon = showProfilerAttachedBalloon,
      showProfilerDataReadyBalloon = { !profilerProcessIsStoppedByUserAndProfilerWidgetExists(profilerProcess) })
    ProfilerToolWindowManager.getInstance(runConfiguration.project).addProfilerProcessTab(profilerProcess, properties)
  }

  /**
   * Suppresses the data-ready balloon only when a widget exists and the run either ended with a
   * user-termination exit code or the profiler was detached.
   */
  private fun profilerProcessIsStoppedByUserAndProfilerWidgetExists(profilerProcess: JavaProfilerProcess<*>): Boolean =
    profilerWidgetExists(profilerProcess) && (isProcessLikelyTerminatedByUser(profilerProcess.targetProcessHandler.exitCode)
                                              || isProfilerDetached(profilerProcess))

  private fun profilerWidgetExists(profilerProcess: JavaProfilerProcess<*>): Boolean =
    JavaProfilerConsoleWidgetManager.getInstance(profilerProcess.project).findWidget(profilerProcess) != null

  /**
   * Returns null when there is no executor group or no settings registered for this executor id;
   * because State is reified, a state of another class causes a ClassCastException rather than a
   * null.
   */
  protected inline fun <reified State : ProfilerConfigurationState> getConfigurationState(executor: Executor): State? =
    (DefaultProfilerExecutorGroup.getInstance()?.getRegisteredSettings(executor.id) as DefaultProfilerExecutorGroup.ProfilerExecutorSettings?)
      ?.state as State?

  protected open fun isApplicableFor(runnerSettings: RunnerSettings?): Boolean = runnerSettings is ProfilerRunnerSettings

  /**
   * Subclass hook that receives both stored values, which the final override below guarantees to
   * be non-null.
   */
  @Throws(ExecutionException::class)
  protected abstract fun attachToProcess(
    profilerConfigurationState: ProfilerConfigurationState,
    profilerParameters: ProfilerParameters,
    runConfiguration: RunConfigurationBase<*>,
    handler: ProcessHandler
  )

  final override fun <T : RunConfigurationBase<*>> updateJavaParameters(
    configuration: T,
    params: JavaParameters,
    runnerSettings: RunnerSettings?
  ) {
    // Runs without profiler runner settings pass through untouched.
    if (!isApplicableFor(runnerSettings)) {
      return
    }

    // no profiler executor id can be detected here
    throw CantDetectProfilerExecutorId(configuration.project)
  }


  final override fun attachToProcess(
    configuration: RunConfigurationBase<*>,
    handler: ProcessHandler,
    runnerSettings: RunnerSettings?
  ) {
    if (!isApplicableFor(runnerSettings)) {
      return
    }
    val profilerParameters = configuration.getUserData(profilerParametersKey)
    val profilerConfigurationState = configuration.getUserData(profilerConfigurationStateKey)
    // The data is cleared before the hook runs, so it can't be reused by a later run even if the
    // hook throws.
    cleanUserData(configuration)

    // If either value is missing, nothing is attached and no error is raised.
    if (profilerParameters != null && profilerConfigurationState != null) {
      attachToProcess(
        profilerConfigurationState,
        profilerParameters,
        configuration,
        handler
      )
      return
    }
  }

  /**
   * Null-safe; with a null configuration nothing is cleared.
   */
  override fun cleanUserData(runConfigurationBase: RunConfigurationBase<*>?) {
    runConfigurationBase?.putUserData(profilerParametersKey, null)
    runConfigurationBase?.putUserData(profilerConfigurationStateKey, null)
  }

  companion object {
    /**
     * Carries localized problem and report messages; its fixAction opens an issue-report page in
     * the browser.
     */
    private class CantDetectProfilerExecutorId(project: Project)
      : MisConfiguredException(project,
                               "profiler.exceptions.configurations.patch".profilerMessage(),
                               "profiler.exceptions.ask.report".profilerMessage()) {
      override fun fixAction(project: Project) {
        BrowserUtil.browse("https://youtrack.jetbrains.com/newIssue?project=IDEA")
      }
    }
  }
}
