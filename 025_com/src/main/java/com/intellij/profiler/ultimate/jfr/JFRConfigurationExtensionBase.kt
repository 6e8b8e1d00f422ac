/*
 * For profiler runs, turns the JFR settings registered for the chosen executor into JVM flags that
 * enable Flight Recorder. updateJavaParameters is final and returns early unless the runner
 * settings, executor group, registered settings and JFR state are all present. Only then does it
 * hand off to the overridable doUpdateJavaParameters. makeProfilerAgentParameters builds the flag
 * list, stores the settings and a new RecordingConfiguration in the run configuration's user data,
 * and returns the flags as target-dependent parameters. toTargetParameter rewrites the
 * start-recording flag so that its trailing file path becomes a resolved path in quotes.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.execution.Executor
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.JavaTargetDependentParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.target.java.JavaTargetParameter
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.ultimate.JavaProfilerConfigurationExtension
import com.intellij.profiler.ultimate.ProfilerRunnerSettings
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState
import com.intellij.profiler.ultimate.jfr.configuration.JFRStarter

/**
 * base JFR configuration extension
 */
abstract class JFRConfigurationExtensionBase : JavaProfilerConfigurationExtension<RecordingConfiguration>() {

  /**
   * Subclasses and later run stages use this key to fetch the RecordingConfiguration stored on the
   * run configuration.
   */
  override val profilerParametersKey: Key<RecordingConfiguration> = RECORDING_CONFIGURATION_KEY

  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    return JFRStarter.isApplicable(configuration.project) &&
           JFRStarter.canRun(configuration)
  }

  final override fun <T : RunConfigurationBase<*>> updateJavaParameters(configuration: T,
                                                                        params: JavaParameters,
                                                                        runnerSettings: RunnerSettings?,
                                                                        executor: Executor) {
    // Each early return leaves params unchanged, so runs that are not profiler runs get no JFR
    // flags.
    if (runnerSettings !is ProfilerRunnerSettings) return
    val jfrProgramRunner = DefaultProfilerExecutorGroup.getInstance() ?: return
    val config = jfrProgramRunner.getRegisteredSettings(executor.id) ?: return
    doUpdateJavaParameters(configuration, config.state as? JFRConfigurationState ?: return, params)
  }

  protected open fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(
    configuration: T, settings: JFRConfigurationState, params: JavaParameters) {
    val vmParameters = makeProfilerAgentParameters(configuration, settings, params)
    // In the local variant, the flags are appended to the VM parameter list as plain strings.
    params.vmParametersList.addAll(vmParameters.toLocalParameters())
  }

  protected fun <T : RunConfigurationBase<*>> makeProfilerAgentParameters(
    configuration: T, settings: JFRConfigurationState, params: JavaParameters): JavaTargetDependentParameters {
    // The recording is named after the run configuration, and its start options are joined with
    // commas into one StartFlightRecording flag.
    val config = RecordingConfiguration.create(configuration.name)
    //compose jfr command options
    val startParameters = config.startCommand(settings.startSetting)

    /**
     * original commands:
     * -XX:+UnlockDiagnosticVMOptions
     * -XX:+DebugNonSafepoints
     * -XX:+FlightRecorder
     * -XX:StartFlightRecording=name=Profiling Recording,settings=profile,delay=-Infs,maxage=0s,maxsize=0m,duration=1801s,disk=true,filename=<project dir>\\jfr1.jfr
     * -XX:FlightRecorderOptions=defaultrecording=true,disk=true,repository=<project dir>,maxchunksize\\=0m
     */
    val vmParameters = mutableListOf(
      UNLOCK_DIAGNOSTIC,
      DEBUG_NON_SAFEPOINTS,
      ENABLE_JFR_PARAMETER,
      "$START_JFR_PARAMETER=${startParameters.joinToString(",")}"
    )
    // Null and empty option text both skip the FlightRecorderOptions flag.
    if (!settings.flightRecorderOptions.isNullOrEmpty()) {
      vmParameters.add("$JFR_OPTIONS=${settings.flightRecorderOptions}")
    }
    LOG.info("target run configuration: '$configuration', target jdk: '${params.jdk}', appended vm parameters: $vmParameters")

    // Both values are stored on the run configuration so that later steps can read them back by
    // key.
    configuration.putUserData(profilerConfigurationStateKey, settings)
    configuration.putUserData(profilerParametersKey, config)

    val profilerParameters = JavaTargetDependentParameters()
    vmParameters.forEach {
      // Flags are added in list order, each one built with this extension and the target
      // parameters object.
      profilerParameters.addParameter(JFRConfigurationExtensionBaseMakeProfilerAgentParametersInlinedForEachLambda1(it, this, profilerParameters));
    }
    return profilerParameters
  }

  /**
   * transforms JFR command to target parameter.
   * if it is JFR start command, treats last argument in vm option of this command
   * as file which should be copied from local to target environment.
   * otherwise returns [JavaTargetParameter.fixed] parameter.
   */
  internal fun toTargetParameter(parameter: String): JavaTargetParameter {
    // Any flag other than the start-recording one passes through unchanged as fixed text.
    if (!parameter.startsWith(START_JFR_PARAMETER)) {
      // not JFR start command
      return JavaTargetParameter.fixed(parameter)
    }

    // For "-XX:StartFlightRecording=name=R,filename=/p/a.jfr", the last '=' is the one after
    // filename, so filenameStart points at "/p/a.jfr"; any text after the final '=' is treated as
    // the path.
    val filenameStart = parameter.lastIndexOf('=') + 1
    if (filenameStart < 0) {
      // cannot find '=' sign in command
      return JavaTargetParameter.fixed(parameter)
    }

    // Strips surrounding quotes, so "\"/p/a.jfr\"" becomes /p/a.jfr before it is declared as a
    // local path.
    val localPath = StringUtil.unquoteString(parameter.substring(filenameStart))
    // The result is the original prefix up to and including the last '=', followed by the path
    // resolved for the target and wrapped in quotes.
    return JavaTargetParameter.Builder(localPaths = setOf(localPath))
      // copy first part without quotes
      .fixed(parameter.substring(0, filenameStart))
      // add quotes to path
      .fixed("\"").resolved(localPath).fixed("\"")
      .build()
  }

  companion object {
    private val LOG = logger<JFRConfigurationExtensionBase>()

    private const val UNLOCK_DIAGNOSTIC = "-XX:+UnlockDiagnosticVMOptions"
    private const val DEBUG_NON_SAFEPOINTS = "-XX:+DebugNonSafepoints"
    const val ENABLE_JFR_PARAMETER = "-XX:+FlightRecorder"
    const val START_JFR_PARAMETER = "-XX:StartFlightRecording"
    private const val JFR_OPTIONS = "-XX:FlightRecorderOptions"
    /**
     * Key for the RecordingConfiguration, exposed to callers through profilerParametersKey.
     */
    private val RECORDING_CONFIGURATION_KEY: Key<RecordingConfiguration> = Key.create("jfr.recording.configuration")
  }
}
