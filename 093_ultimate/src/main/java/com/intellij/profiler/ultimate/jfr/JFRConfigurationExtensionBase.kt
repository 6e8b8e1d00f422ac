/*
 * Shared base for JFR run-configuration extensions: it builds the JVM flags that unlock diagnostic
 * options, enable Flight Recorder and start a recording, and adds them to the Java launch.
 * updateJavaParameters acts only for ProfilerRunnerSettings with a JFRConfigurationState
 * registered for the executor, then delegates to doUpdateJavaParameters, which subclasses may
 * override. makeProfilerAgentParameters also stores the settings and the recording configuration
 * on the run configuration under keys, and decorate adds the profiler widget to the console for
 * the same executors.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.execution.Executor
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.JavaTargetDependentParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.target.java.JavaTargetParameter
import com.intellij.execution.ui.ConsoleView
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.DefaultProfilerExecutorGroup
import com.intellij.profiler.ultimate.JavaProfilerConfigurationExtension
import com.intellij.profiler.ultimate.ProfilerRunnerSettings
import com.intellij.profiler.ultimate.jfr.configuration.JFRConfigurationState
import com.intellij.profiler.ultimate.jfr.configuration.JFRStarter
import com.intellij.profiler.ultimate.widget.JavaProfilerConsoleWidgetManager
import com.intellij.profiler.ultimate.widget.WidgetMode

abstract class JFRConfigurationExtensionBase : JavaProfilerConfigurationExtension<RecordingConfiguration>() {
  override fun isApplicableFor(configuration: RunConfigurationBase<*>): Boolean {
    // The project-level check runs first, and both must pass.
    if (!JFRStarter.isApplicable(configuration.project)) return false
    return JFRStarter.canRun(configuration)
  }

  final override fun <T : RunConfigurationBase<*>> updateJavaParameters(configuration: T,
                                                                        params: JavaParameters,
                                                                        runnerSettings: RunnerSettings?,
                                                                        executor: Executor) {
    // Any other runner settings leave the parameters unchanged.
    runnerSettings as? ProfilerRunnerSettings ?: return
    // Settings are looked up by executor id; if the executor group, the registered settings or a
    // JFR state is missing, nothing is added.
    val settings = DefaultProfilerExecutorGroup.getInstance()
                     ?.getRegisteredSettings(executor.id)
                     ?.state as? JFRConfigurationState
                   ?: return
    doUpdateJavaParameters(configuration, settings, params)
  }

  protected open fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(configuration: T,
                                                                          settings: JFRConfigurationState,
                                                                          params: JavaParameters) {
    val vmParameters = makeProfilerAgentParameters(configuration, settings, params)
    // The default path flattens the parameters to plain local strings and appends them to the VM
    // parameter list.
    params.vmParametersList.addAll(vmParameters.toLocalParameters())
  }

  protected fun <T : RunConfigurationBase<*>> makeProfilerAgentParameters(configuration: T,
                                                                          settings: JFRConfigurationState,
                                                                          params: JavaParameters): JavaTargetDependentParameters {
    val confName = configuration.name
    val project = configuration.project
    // A fresh RecordingConfiguration is created on each call, named after the run configuration.
    val profilerParameters: RecordingConfiguration = RecordingConfiguration.create(confName, project = project)
    val startParameters = profilerParameters.startCommand(settings.startSetting)
    // UnlockDiagnosticVMOptions comes before DebugNonSafepoints because the JVM accepts that
    // diagnostic flag only once it is unlocked. The start pieces are joined with commas: for
    // example, ["a=1", "b=2"] gives "-XX:StartFlightRecording=a=1,b=2".
    val vmParameters = mutableListOf(
      UNLOCK_DIAGNOSTIC,
      DEBUG_NON_SAFEPOINTS,
      ENABLE_JFR_PARAMETER,
      "$START_JFR_PARAMETER=${startParameters.joinToString(",")}",
    )

    // Null or empty options add no FlightRecorderOptions flag.
    settings.flightRecorderOptions?.takeIf { it.isNotEmpty() }?.let {
      vmParameters.add("$JFR_OPTIONS=${settings.flightRecorderOptions}")
    }

    LOG.info("target run configuration: '$configuration', target jdk: '${params.jdk}', appended vm parameters: $vmParameters")
    // Both values are attached to the configuration so later profiling steps can read them through
    // the keys; profilerConfigurationStateKey comes from the superclass.
    configuration.putUserData(profilerConfigurationStateKey, settings)
    configuration.putUserData(profilerParametersKey, profilerParameters)
    return JavaTargetDependentParameters().apply {
      for (parameter in vmParameters) {
        // Each string is wrapped in a supplier, so the conversion to a target parameter runs only
        // when the parameter is requested.
        addParameter { parameter.toTargetParameter() }
      }
    }
  }


  // The recording file name of the start parameter is resolved as a path on the target
  private fun String.toTargetParameter(): JavaTargetParameter {
    // Every flag except the start flag is passed through unchanged.
    if (!startsWith(START_JFR_PARAMETER)) {
      return JavaTargetParameter.fixed(this)
    }
    // For example, "-XX:StartFlightRecording=settings=profile,filename=\"/tmp/a.jfr\"" splits into
    // two parts. The filename part is unquoted to /tmp/a.jfr, and the other part is kept as the
    // fixed prefix.
    val parts = split(",")
    val (fileParameters, eventParameters) = parts.partition { it.startsWith("filename=") }
    // With no filename part, or more than one, the whole flag stays fixed and no path is resolved.
    val filename = fileParameters.singleOrNull() ?: return JavaTargetParameter.fixed(this)
    val localPath = StringUtil.unquoteString(filename.removePrefix("filename="))

    // The local path is registered in the builder's path set, and resolved(localPath) inserts its
    // target-side form between the fixed quotes, giving prefix + ",filename=\"" + path + "\"".
    return JavaTargetParameter.Builder(emptySet(), setOf(localPath))
      .fixed(eventParameters.joinToString(","))
      .fixed(",filename=\"")
      .resolved(localPath)
      .fixed("\"")
      .build()
  }

  override fun decorate(console: ConsoleView, configuration: RunConfigurationBase<*>, executor: Executor): ConsoleView {
    // The console is decorated by the superclass first, and the widget is added on top of that
    // result.
    var result = super.decorate(console, configuration, executor)

    // The looked-up state is used only as a gate: for executors without a JFR state, the console
    // is returned without the widget.
    DefaultProfilerExecutorGroup.getInstance()
      ?.getRegisteredSettings(executor.id)
      ?.state as? JFRConfigurationState
    ?: return result


    result = JavaProfilerConsoleWidgetManager.getInstance(configuration.project)
      .addWidgetToConsole(configuration, result, WidgetMode.PROFILE)
    return result
  }

  /**
   * Recording configurations are stored under this key by makeProfilerAgentParameters.
   */
  override val profilerParametersKey: Key<RecordingConfiguration> = RECORDING_CONFIGURATION_KEY

  companion object {
    private val LOG = Logger.getInstance(JFRConfigurationExtensionBase::class.java)

    const val ENABLE_JFR_PARAMETER = "-XX:+FlightRecorder"
    const val START_JFR_PARAMETER = "-XX:StartFlightRecording"
    private const val JFR_OPTIONS = "-XX:FlightRecorderOptions"
    private val RECORDING_CONFIGURATION_KEY = Key.create<RecordingConfiguration>("jfr.recording.configuration")
    private const val UNLOCK_DIAGNOSTIC = "-XX:+UnlockDiagnosticVMOptions"
    private const val DEBUG_NON_SAFEPOINTS = "-XX:+DebugNonSafepoints"
  }
}
