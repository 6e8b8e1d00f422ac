/*
 * Hooks the async profiler agent into Java debug launches so that profiling can run during
 * run-to-cursor. It takes part only when the toggle is on, the host is not a remote-dev host, a
 * profiler binary has been extracted, the runner is the debugger, and the configuration's JDK is a
 * supported 64-bit build. At launch the base class builds the agent parameters, and any failure
 * there becomes a sticky warning rather than leaving this method. Once the OS process exists, it
 * wraps it in a profiler process, watches stderr for a 32-bit library failure, and registers one
 * listener for both debug process events and debugger actions.
 */
package com.intellij.profiler.ultimate.debug

import com.intellij.debugger.DebuggerManager
import com.intellij.debugger.engine.DebuggerActionListener
import com.intellij.debugger.impl.GenericDebuggerRunnerSettings
import com.intellij.execution.CommonJavaRunConfigurationParameters
import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.JavaParameters
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputType
import com.intellij.idea.AppMode
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.externalSystem.service.execution.ExternalSystemProcessHandler
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.ProjectJdkTable
import com.intellij.openapi.projectRoots.impl.SdkVersionUtil
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.WithFixAction
import com.intellij.profiler.WithUserFriendlyMessage
import com.intellij.profiler.api.configurations.ProfilerConfigurationState
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.AgentConfiguration
import com.intellij.profiler.ultimate.async.AsyncProfilerConfigurationExtensionBase
import com.intellij.profiler.ultimate.async.AsyncProfilerProcess
import com.intellij.profiler.ultimate.async.doCreateProfilerCommunicator
import com.intellij.profiler.ultimate.async.willRunOnTarget
import com.intellij.profiler.ultimate.async.configurations.AgentOptions
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.util.system.CpuArch

class IntelliJProfilerOnDebugExtension : AsyncProfilerConfigurationExtensionBase() {

  /**
   * Only cheap global checks are made here; nothing about the run configuration itself is
   * inspected.
   */
  override fun isApplicableFor(runnerSettings: RunnerSettings?) =
    !AppMode.isRemoteDevHost() &&
    ProfileOnRunToCursorStateObserver.getInstance().enabled &&
    AsyncProfilerExtractor.asyncProfilerInstance != null &&
    runnerSettings is GenericDebuggerRunnerSettings

  /**
   * The configuration-only applicability check from the base class comes before the Java-specific
   * checks. The JDK check comes last because, when it fails, it logs a warning and reports a usage
   * event.
   */
  override fun isEnabledFor(applicableConfiguration: RunConfigurationBase<*>, runnerSettings: RunnerSettings?): Boolean {
    return ProfileOnRunToCursorStateObserver.getInstance().enabled &&
           runnerSettings is GenericDebuggerRunnerSettings &&
           isApplicableFor(applicableConfiguration) &&
           applicableConfiguration is CommonJavaRunConfigurationParameters &&
           !willRunOnTarget(applicableConfiguration) &&
           isSupportedJdk(applicableConfiguration)
  }

  /**
   * If no alternative JRE path is set, or the JDK table has no match for it, the project SDK is
   * used instead. The result is true only for X86_64 or ARM64, except for an x86_64 JDK on Windows
   * running on ARM64 hardware.
   */
  private fun isSupportedJdk(configuration: CommonJavaRunConfigurationParameters): Boolean {
    val javaHome = configuration.alternativeJrePath
      ?.let { ProjectJdkTable.getInstance().findJdk(it) }
      ?: ProjectRootManager.getInstance(configuration.project).projectSdk
    val jdkHome = javaHome?.homePath ?: return unsupportedJdk(configuration, UnsupportedJvmReason.HomeNotFound)

    val jdkInfo = SdkVersionUtil.getJdkVersionInfo(jdkHome)
    val arch = jdkInfo?.arch ?: return unsupportedJdk(configuration, UnsupportedJvmReason.CantDetect)

    return when (arch) {
      CpuArch.X86_64, CpuArch.ARM64 -> {
        // For example, an x86_64 JDK on an ARM64 Windows machine gives X86OnWindowsArm and false,
        // while the same JDK on an x86_64 Linux machine passes.
        if (SystemInfo.isWindows && CpuArch.isArm64() && arch == CpuArch.X86_64) {
          return unsupportedJdk(configuration, UnsupportedJvmReason.X86OnWindowsArm)
        }

        logger<IntelliJProfilerOnDebugExtension>().info("Detected JDK with a 64-bit architecture '$arch'. Profiling will be turned on.")
        true
      }
      else -> unsupportedJdk(configuration, UnsupportedJvmReason.UnsupportedArchitecture(arch))
    }
  }

  /**
   * This always returns false, so callers can write `return unsupportedJdk(...)`. The reported
   * architecture is the detected one for an unsupported architecture, X86_64 for the
   * Windows-on-ARM case, and UNKNOWN when the JDK or its architecture could not be found.
   */
  private fun unsupportedJdk(configuration: CommonJavaRunConfigurationParameters, reason: UnsupportedJvmReason): Boolean {
    reason.log()
    val cpuArch = when (reason) {
      is UnsupportedJvmReason.UnsupportedArchitecture -> reason.cpuArch
      UnsupportedJvmReason.X86OnWindowsArm -> CpuArch.X86_64
      UnsupportedJvmReason.CantDetect, UnsupportedJvmReason.HomeNotFound -> CpuArch.UNKNOWN
    }
    ProfilerUsageTriggerCollector.logAutoDisableProfileDuringRunToCursor(configuration.project, cpuArch)
    return false
  }

  /**
   * The executor is ignored, and every call returns a new state object.
   */
  override fun getSettings(executor: Executor): AsyncProfilerConfigurationStateBase? {
    return ProfilerOnDebugConfigurationState()
  }

  override fun <T : RunConfigurationBase<*>> doUpdateJavaParameters(
    configuration: T,
    settings: AsyncProfilerConfigurationStateBase,
    params: JavaParameters
  ) {
    // Errors while preparing the agent parameters do not propagate out of this method; the user
    // gets a sticky warning instead.
    try {
      super.doUpdateJavaParameters(configuration, settings, params)
    }
    catch (t: Throwable) {
      showNotification(configuration.project, t)
    }
  }

  /**
   * The message is the exception's user-friendly text when it provides one, otherwise its plain
   * message, and otherwise a generic unknown-reason text. The disable action is always offered,
   * and a fix action is added only for WithFixAction errors.
   */
  private fun showNotification(project: Project, throwable: Throwable) {
    val message = if (throwable is WithUserFriendlyMessage) throwable.userFriendlyMessage else throwable.message
    val list = mutableListOf<AnAction>()
    // The disable action is looked up by its registered id.
    val disableProfilingAction = ActionManager.getInstance().getAction("profiler.DisableProfileOnRunToCursor") as DumbAwareAction
    list.add(disableProfilingAction)
    if (throwable is WithFixAction) {
      val fixAction = DumbAwareAction.create(throwable.fixActionName) { throwable.fixAction(project) }
      list.add(fixAction)
    }
    ProfilerManager.showStickyWarning(
      profilerMessage("action.profiler.profileOnRunToCursor.cant.start.message", message ?: profilerMessage(
        "profiler.cant.attach.unknown.reason")), project, *list.toTypedArray())
  }

  override fun attachToProcess(profilerConfigurationState: ProfilerConfigurationState,
                               profilerParameters: AgentConfiguration,
                               runConfiguration: RunConfigurationBase<*>,
                               handler: ProcessHandler) {
    // Handlers for external-system runs are skipped without profiling. Any other handler that is
    // not an OSProcessHandler is logged and fails the launch with an ExecutionException.
    if (handler is ExternalSystemProcessHandler) {
      return
    }
    if (handler !is OSProcessHandler) {
      logger<IntelliJProfilerOnDebugExtension>().error("unexpected process handler: '$handler'")
      throw ExecutionException(profilerMessage("profiler.exception.cant.start"))
    }

    // The current time is passed as the profiler process's start time.
    val communicator = doCreateProfilerCommunicator(runConfiguration, handler)
    val process = AsyncProfilerProcess(runConfiguration.project, communicator, profilerConfigurationState, profilerParameters,
                                       System.currentTimeMillis())
    val listener = ProfileOnRunToCursorListener(process)
    // Only stderr is inspected. A match shows a sticky error, and the event is still passed on to
    // the base adapter.
    handler.addProcessListener(object : ProcessAdapter() {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        if (outputType == ProcessOutputType.STDERR && containsInfoAboutIncorrectArchitecture(event.text)) {
          ProfilerManager.showStickyError(profilerMessage("action.profiler.profileOnRunToCursor.disabled"), runConfiguration.project)
        }
        super.onTextAvailable(event, outputType)
      }
    })
    // The same listener receives this handler's debug process events and the project's debugger
    // actions. The message bus connection is parented to the profiler process, so the subscription
    // ends when that process is disposed.
    DebuggerManager.getInstance(runConfiguration.project).addDebugProcessListener(handler, listener)
    runConfiguration.project.messageBus.connect(process).subscribe(DebuggerActionListener.TOPIC, listener)
  }

  /**
   * Agent start-up uses the Version main command.
   */
  override fun getMainCommand(): AgentOptions.MainCommand {
    return AgentOptions.MainCommand.Version
  }

  /**
   * Both substrings must appear. For example, text containing "32-bit platform" without
   * "libasyncProfiler" does not match.
   */
  internal fun containsInfoAboutIncorrectArchitecture(message: String) =
    message.contains("32-bit platform") &&
    message.contains("libasyncProfiler")

  /**
   * Each reason carries its own text, and log() appends a common suffix and writes it as a
   * warning.
   */
  private sealed class UnsupportedJvmReason(val logMessage: String) {
    object CantDetect : UnsupportedJvmReason("Couldn't detect configuration JDK architecture")
    object HomeNotFound : UnsupportedJvmReason("Couldn't detect configuration JDK")
    class UnsupportedArchitecture(val cpuArch: CpuArch) : UnsupportedJvmReason("Unsupported configuration JDK architecture: $cpuArch")
    object X86OnWindowsArm : UnsupportedJvmReason("X86 JDKs in compatibility mode are not supported on Windows on ARM")

    fun log() {
      val message = "$logMessage; disabling profiling to prevent possible debug sessions crashes"
      logger<IntelliJProfilerOnDebugExtension>().warn(message)
    }
  }
}
