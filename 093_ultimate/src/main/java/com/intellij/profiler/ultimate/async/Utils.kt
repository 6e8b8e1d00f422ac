/*
 * Helpers for the async profiler integration: JMC frame type names, a DTrace feature check, agent
 * path resolution and checking, and detecting whether a run configuration executes on a target
 * environment. The agent path comes from the user setting when it is non-empty, otherwise from the
 * extracted bundled agent. willRunOnTarget decides which communicator doCreateProfilerCommunicator
 * builds for a started process.
 */
package com.intellij.profiler.ultimate.async

import com.intellij.execution.ExecutionException
import com.intellij.execution.JavaExecutionUtil
import com.intellij.execution.Platform
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.process.BaseOSProcessHandler
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.target.RunTargetsEnabled
import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetEnvironmentAwareRunProfile
import com.intellij.execution.target.getEffectiveTargetName
import com.intellij.execution.wsl.WslPath
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.provider.EelProviderUtil
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.profiler.ultimate.NewProcessStartedOnTargetCommunicator
import com.intellij.profiler.ultimate.NewProcessStartedWithProfilerCommunicator
import com.intellij.profiler.ultimate.ProfilerProcessCommunicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.configurations.AsyncProfilerConfigurationStateBase
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import java.io.File
import org.jetbrains.annotations.ApiStatus
import org.openjdk.jmc.common.IMCFrame

/**
 * String forms of the JMC frame type enum values NATIVE, CPP and KERNEL, computed once when this
 * file's top-level values are initialized.
 */
internal val FRAME_TYPE_NATIVE = IMCFrame.Type.NATIVE.toString()
internal val FRAME_TYPE_CPP = IMCFrame.Type.CPP.toString()
internal val FRAME_TYPE_KERNEL = IMCFrame.Type.KERNEL.toString()

/**
 * True only on macOS with the registry flag idea.profiler.jvm.dtrace switched on; the flag
 * defaults to false.
 */
fun dtraceProfilerAvailable() = SystemInfo.isMac && Registry.`is`("idea.profiler.jvm.dtrace", false)

/**
 * Both a null and an empty agentPath fall back to the extracted agent for the given platform, so
 * "" behaves like unset, while "/opt/agent.so" is returned unchanged.
 */
fun getNativeAgentPath(settings: AsyncProfilerConfigurationStateBase, platform: Platform? = null): String =
  settings.agentPath?.takeIf { it.isNotEmpty() } ?: AsyncProfilerExtractor.getNativeAgentPath(platform)

/**
 * The error to report when the agent file is missing; null when it is there.
 */
fun validateAgentPath(agentPath: String, project: Project?, settings: AsyncProfilerConfigurationStateBase): ExecutionException? =
  if (File(agentPath).isFile) null else ExecutionException(profilerMessage("profiler.agent.not.found", agentPath))

/**
 * The path is made absolute first, so "lib/a.so" resolves against the current working directory;
 * if space handling returns null, the plain absolute path is used.
 */
fun tryToHandleSpacesInAgentPath(path: String): String {
  val absolutePath = File(path).absolutePath
  return JavaExecutionUtil.handleSpacesInAgentPath(absolutePath, "asyncProfiler", null) ?: absolutePath
}


/**
 * The run targets feature must be enabled and the profile target-aware; then any of an explicit
 * target name, a WSL-hosted SDK or a non-local project environment counts, checked in that order
 * with short-circuiting.
 */
fun willRunOnTarget(profile: RunProfile): Boolean =
  RunTargetsEnabled.get() && profile is TargetEnvironmentAwareRunProfile &&
  (profile.getEffectiveTargetName() != null || isProjectUnderWsl(profile) || isRemoteProject(profile))


/**
 * Profiles that are not RunConfigurationBase, or have no project, are treated as local.
 */
private fun isRemoteProject(profile: RunProfile): Boolean {
  val configBase = (profile as? RunConfigurationBase<*>) ?: return false
  val project = configBase.project ?: return false
  return EelProviderUtil.getEelDescriptor(project) != LocalEelDescriptor
}

@ApiStatus.Obsolete
private fun isProjectUnderWsl(profile: RunProfile): Boolean {
  val configBase = (profile as? RunConfigurationBase<*>) ?: return false
  val project = configBase.project ?: return false
  val projectSdkHomePath = ProjectRootManager.getInstance(project).projectSdk?.homePath ?: return false
  return WslPath.isWslUncPath(projectSdkHomePath)
}

/**
 * The target environment provider is handed only to the target communicator and defaults to a
 * lambda returning null; both branches pass the run configuration's name and the handler.
 */
fun doCreateProfilerCommunicator(runConfiguration: RunConfigurationBase<*>,
                                 handler: OSProcessHandler,
                                 targetEnvironmentProvider: () -> TargetEnvironment? = { null }): ProfilerProcessCommunicator<*> =
  if (willRunOnTarget(runConfiguration)) {
    NewProcessStartedOnTargetCommunicator(runConfiguration.name, targetEnvironmentProvider, handler as BaseOSProcessHandler)
  }
  else {
    NewProcessStartedWithProfilerCommunicator(runConfiguration.name, handler as BaseOSProcessHandler)
  }

/**
 * Checks whether any space-separated option is an `-agentpath` pointing to a `libscheduled` agent.
 */
fun String.containsScheduledDebuggerAgent(): Boolean {
  // Splitting on single spaces means "-agentpath:/x/libscheduled.so" matches, but
  // "-agentlib:scheduled" does not, since it lacks the -agentpath prefix.
  return split(" ").any { it.startsWith("-agentpath") && it.contains("libscheduled") }
}
