/*
 * Helpers for launching a run with the async profiler. They choose the agent library path, falling
 * back to the bundled one, make it absolute and adjust it for spaces, and decide whether the
 * process will run on a remote target or under WSL. That decision in willRunOnTarget then picks
 * which profiler communicator doCreateProfilerCommunicator returns.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.JavaExecutionUtil
import com.intellij.execution.Platform
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.target.RunTargetsEnabled
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetEnvironmentAwareRunProfile
import com.intellij.execution.target.TargetEnvironmentConfigurations
import com.intellij.execution.wsl.WslDistributionManager
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.ultimate.NewProcessStartedOnTargetCommunicator
import com.intellij.profiler.ultimate.NewProcessStartedWithProfilerCommunicator
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import java.io.File
import org.openjdk.jmc.common.IMCFrame

/**
 * Frame types from the JMC frame model, kept as strings so they can be compared with frame type
 * text.
 */
internal val FRAME_TYPE_NATIVE: String = IMCFrame.Type.NATIVE.toString()
internal val FRAME_TYPE_CPP: String = IMCFrame.Type.CPP.toString()
internal val FRAME_TYPE_KERNEL: String = IMCFrame.Type.KERNEL.toString()

internal fun dtraceProfilerAvailable(): Boolean {
  // True only on macOS and only while the registry flag is switched on.
  return SystemInfo.isMac && Registry.get("idea.profiler.jvm.dtrace").asBoolean()
}

internal fun getNativeAgentPath(settings: AsyncProfilerConfigurationStateBase, platform: Platform? = null): String {
  // A null or empty user path means the bundled agent for the given platform is used; a null
  // platform is passed through as is.
  return settings.agentPath.takeUnless { it.isNullOrEmpty() } ?: AsyncProfilerExtractor.getNativeAgentPath(platform)
}

internal fun tryToHandleSpacesInAgentPath(path: String): String {
  val file = File(path).absolutePath
  // The path is made absolute first, so if the space handling returns null the absolute form is
  // still returned.
  return JavaExecutionUtil.handleSpacesInAgentPath(file, "asyncProfiler", null) ?: file
}

internal fun willRunOnTarget(profile: RunProfile): Boolean {
  // Both the targets switch and a target-aware profile are required; after that, either an
  // explicit target name or a WSL SDK home is enough.
  return RunTargetsEnabled.get()
         && profile is TargetEnvironmentAwareRunProfile
         && (TargetEnvironmentConfigurations.getEffectiveTargetName(profile) != null
             || isProjectUnderWsl(profile))
}

private fun isProjectUnderWsl(profile: RunProfile): Boolean {
  // Any missing link in the chain from configuration to project, SDK and SDK home gives false
  // instead of failing.
  val configuration = profile as? RunConfigurationBase<*> ?: return false
  val project = configuration.project ?: return false
  val sdk = ProjectRootManager.getInstance(project).projectSdk ?: return false
  val projectHome = sdk.homePath ?: return false
  return WslDistributionManager.isWslPath(projectHome)
}

internal fun doCreateProfilerCommunicator(
  runConfiguration: RunConfigurationBase<*>,
  handler: OSProcessHandler,
  targetEnvironmentProvider: () -> TargetEnvironment = UtilsDoCreateProfilerCommunicatorClosure
): ProfilerProcessCommunicator<*> {
  // The target environment provider is only handed to the target communicator and is not called
  // here.
  return if (willRunOnTarget(runConfiguration))
    NewProcessStartedOnTargetCommunicator(runConfiguration.name, targetEnvironmentProvider, handler)
  else
    NewProcessStartedWithProfilerCommunicator(runConfiguration.name, handler)
}
