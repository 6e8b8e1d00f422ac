/*
 * Hooks the DTrace profiler into local runs in two steps. First, patchCommandLine validates the
 * DTrace settings and injects a starter library into the launched process through
 * DYLD_INSERT_LIBRARIES. Then attachToProcess takes the started process's pid and attaches the
 * profiler in the background. On success it signals the process tree and opens a profiler tab, and
 * on failure it stops the run. Both steps act only for the runner id ProfilerRunner.
 */
package com.intellij.profiler.clion

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.UnixProcessManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.clion.dtrace.CPPDTraceProfilerProcess
import com.intellij.profiler.dtrace.legacyDTraceProfilerConfiguration
import com.intellij.profiler.installErrorHandlers
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.util.system.CpuArch
import java.io.File

class DTraceProfilerConfigurationExtension : ProfilerConfigurationExtension {
  override fun isApplicableFor(configuration: RunConfiguration) = true
  override fun isEnabledFor(configuration: RunConfiguration,
                            environmentHost: ProfilerEnvironmentHost,
                            runnerSettings: RunnerSettings?): Boolean {
    // All three conditions must hold, so a remote environment host disables the extension even for
    // a compatible configuration.
    return ProfilerRunChecker.isProfilerCompatible(configuration) &&
      ProfilerRunChecker.isDTraceProfilerCanBeUsed &&
      !environmentHost.isRemote(configuration.project)
  }

  override fun patchCommandLine(configuration: RunConfiguration,
                                environmentHost: ProfilerEnvironmentHost,
                                runnerSettings: RunnerSettings?,
                                cmdLine: GeneralCommandLine,
                                runnerId: String,
                                holder: UserDataHolder) {
    if ("ProfilerRunner" != runnerId) return
    if (environmentHost.isRemote(configuration.project))
      throw ExecutionException(profilerMessage("profiler.remote.unsupported"))

    // Settings are checked before anything is launched, so a bad executable path or sampling
    // frequency fails the run up front.
    validateDTraceSettings(configuration.project)?.let { throw it }

    // The path depends on the CPU architecture and on whether the IDE runs from sources, and a
    // missing file aborts the launch.
    val starterPath = profilerStarterPath()
    if (!starterPath.exists())
      throw ExecutionException(profilerMessage("profiler.exception.cannot.find.process.starter", starterPath.absolutePath))
    cmdLine.withEnvironment(DYLD_INSERT_LIBRARIES, starterPath.absolutePath)
  }

  override fun attachToProcess(configuration: RunConfiguration,
                               handler: ProcessHandler,
                               environmentHost: ProfilerEnvironmentHost,
                               runnerSettings: RunnerSettings?,
                               runnerId: String,
                               holder: UserDataHolder) {
    val project = configuration.project
    // For this runner, patchCommandLine already rejects remote hosts with an error, so here they
    // are simply skipped.
    if ("ProfilerRunner" != runnerId || environmentHost.isRemote(project)) return

    // Only a BaseProcessHandler exposes the underlying Process that is needed to read the pid.
    val targetProcess = (handler as? BaseProcessHandler<*>)?.process
                        ?: throw ExecutionException(profilerMessage("profiler.exception.cannot.detect.target.process"))
    ProfilerUsageTriggerCollector.logRecordingStarted(project,
                                                      legacyDTraceProfilerConfiguration.configurationTypeId,
                                                      configuration.type.id)
    // Process.pid throws UnsupportedOperationException where the platform cannot supply a pid, and
    // that is reported as the same error as a missing process.
    val pid =
      try {
        targetProcess.pid().toInt()
      }
      catch (ex: UnsupportedOperationException) {
        throw ExecutionException(
          profilerMessage("profiler.exception.cannot.detect.target.process"))
      }

    val namedProcess = NativeTargetProcess(pid, configuration.name)
    CPPDTraceProfilerProcess.attach(namedProcess, PerformInBackgroundOption.ALWAYS_BACKGROUND, 10_000, project).installErrorHandlers(project)
      .onError {
        // A failed attach stops the launched process so that it does not keep running without the
        // profiler.
        ExecutionManagerImpl.stopProcess(handler)
      }.onSuccess {
        // Signal the started process once the profiler is attached
        UnixProcessManager.sendSigIntToProcessTree(targetProcess)
        val profilerToolWindowManager = ProfilerToolWindowManager.getInstance(project)
        profilerToolWindowManager.addProfilerProcessTab(it)
      }
  }

  companion object {
    private const val DYLD_INSERT_LIBRARIES = "DYLD_INSERT_LIBRARIES"

    private fun profilerStarterPath(): File {
      // Example: an Arm64 IDE that was installed normally resolves
      // bin/profiler/mac/aarch64/libosx-starter.dylib, while one run from sources resolves
      // CIDR/clion/bin/profiler/mac/aarch64/libosx-starter.dylib under the home path.
      val arch = if (CpuArch.isArm64()) "aarch64" else "x64"
      return if (PluginManagerCore.isRunningFromSources())
        File(PathManager.getHomePath(), "CIDR/clion/bin/profiler/mac/$arch/libosx-starter.dylib")
      else
        File(PathManager.getBinPath(), "profiler/mac/$arch/libosx-starter.dylib")
    }
  }
}
