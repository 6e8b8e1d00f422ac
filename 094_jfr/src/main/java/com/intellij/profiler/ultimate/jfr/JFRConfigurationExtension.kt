/*
 * Adds Java Flight Recorder VM options to a Java run configuration started through a profiler
 * executor, then builds the matching profiler process once the target is launched.
 * updateJavaParameters reads the executor's registered settings, and only acts when they hold a
 * JFRConfigurationState. It appends the JFR flags to the JVM parameters and saves the state and
 * the RecordingConfiguration on the run configuration as user data. createProfilerProcess picks a
 * process class from the kind of process handler.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.openapi.util.Key
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.ultimate.JavaProfilerConfigurationExtension
import com.intellij.profiler.ultimate.ProfilerRunnerSettings
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState

class JFRConfigurationExtension : JavaProfilerConfigurationExtension<RecordingConfiguration>() {
  /**
   * Backed by a private companion key, so the RecordingConfiguration saved below is stored under
   * "jfr.recording.configuration".
   */
  override val profilerParametersKey: Key<RecordingConfiguration>
    get() = RECORDING_CONFIGURATION_KEY

  override fun <T : RunConfigurationBase<*>?> updateJavaParameters(configuration: T?,
                                                                   params: JavaParameters?,
                                                                   runnerSettings: RunnerSettings?,
                                                                   executor: Executor) {
    val profilerRunnerSettings = runnerSettings as? ProfilerRunnerSettings
    // Returns without touching params when the run does not use ProfilerRunnerSettings or any
    // input is null.
    if (profilerRunnerSettings == null || params == null || configuration == null) {
      return
    }

    val profilerExecutorSettings = DefaultProfilerExecutorGroup.getInstance()?.getRegisteredSettings(executor.id)
    // Executors with no registered settings, or with settings of another profiler type, also leave
    // the parameters unchanged.
    val jfrState = profilerExecutorSettings?.state as? JFRConfigurationState ?: return

    val recordingConfiguration = RecordingConfiguration.fromNameAndTime(configuration.getName())
    val startParameters = recordingConfiguration.startCommand(jfrState.startSetting)
    // The start arguments are joined with commas into one flag; if startCommand returns ["a",
    // "b"], the list gets "-XX:+FlightRecorder" and "-XX:StartFlightRecording=a,b".
    val vmParameters = mutableListOf(ENABLE_JFR_PARAMETER, "$START_JFR_PARAMETER=${startParameters.joinToString(",")}")
    // A null or empty options string adds no -XX:FlightRecorderOptions flag.
    if (!jfrState.flightRecorderOptions.isNullOrEmpty()) {
      vmParameters += "$JFR_OPTIONS=${jfrState.flightRecorderOptions}"
    }

    LOG.info("target run configuration: '$configuration', target jdk: '${params.jdk}', appended vm parameters: $vmParameters")
    params.vmParametersList.addAll(vmParameters)

    // Both values are kept on the run configuration, keyed by profilerConfigurationStateKey and
    // profilerParametersKey.
    configuration.putUserData(profilerConfigurationStateKey, jfrState)
    configuration.putUserData(profilerParametersKey, recordingConfiguration)
  }

  override fun createProfilerProcess(profilerParameters: RecordingConfiguration,
                                     profilerConfiguration: ProfilerConfigurationState,
                                     runConfiguration: RunConfigurationBase<*>,
                                     handler: ProcessHandler): ProfilerProcess<*> {
    val project = runConfiguration.project
    // One timestamp, taken here, is passed to whichever process is built.
    val now = System.currentTimeMillis()
    // Plain OS processes get JFRProfilerProcess with the run configuration's name; external-system
    // handlers get JFRProfilerGradleProcess.
    return when (handler) {
      is OSProcessHandler -> {
        JFRProfilerProcess(project,
                           runConfiguration.name,
                           handler,
                           profilerConfiguration,
                           profilerParameters,
                           now)
      }
      is ExternalSystemProcessHandler -> {
        JFRProfilerGradleProcess(project, handler, profilerConfiguration, profilerParameters, now)
      }
      else -> {
        // Any other handler type is logged as an error, and the ExecutionException stops the
        // profiler from starting.
        LOG.error("unexpected process handler: '$handler'")
        throw ExecutionException("Can't start profiler: unsupported run configuration")
      }
    }
  }

  companion object {
    const val ENABLE_JFR_PARAMETER = "-XX:+FlightRecorder"
    const val START_JFR_PARAMETER = "-XX:StartFlightRecording"
    const val JFR_OPTIONS = "-XX:FlightRecorderOptions"
    private val LOG: Logger = logger<JFRConfigurationExtension>()

    private val RECORDING_CONFIGURATION_KEY = Key.create<RecordingConfiguration>("jfr.recording.configuration")
  }
}
