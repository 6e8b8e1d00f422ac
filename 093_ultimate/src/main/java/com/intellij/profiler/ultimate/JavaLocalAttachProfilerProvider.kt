/*
 * Lists the profilers that can attach to a running local Java process. getAvailableProfilers
 * builds a pid-to-Java-process map on its first call for a given context holder and caches it
 * under PROCESSES_MAP_KEY, so later processes in the same listing reuse one scan. profilersFactory
 * turns each usable Java profiler configuration into a Wrapper bound to the target process.
 * JavaProfilerAttachGroup reads the same cached map for display text, so it shows full names only
 * after getAvailableProfilers has filled that holder, and otherwise falls back to the executable
 * name.
 */
package com.intellij.profiler.ultimate

import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.process.ProcessInfo
import com.intellij.icons.AllIcons
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.profiler.api.configurations.ProfilerAttacher
import com.intellij.profiler.api.configurations.createAttacher
import com.intellij.profiler.api.configurations.configurationType
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup
import javax.swing.Icon
import org.jetbrains.concurrency.Promise

internal class JavaLocalAttachProfilerProvider : XLocalAttachProfilerProvider {
  override val isEnabled: Boolean
    get() = true

  override val presentationGroup: XAttachProcessPresentationGroup
    get() = JavaProfilerAttachGroup

  override fun getAvailableProfilers(project: Project, process: ProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachProfiler> {
    // The process scan runs at most once per context holder; later calls with the same holder read
    // the stored map even if processes have started or exited since.
    val processMap = contextHolder.getUserData(PROCESSES_MAP_KEY) ?: run {
      val map = computeProcessesMap()
      contextHolder.putUserData(PROCESSES_MAP_KEY, map)
      map
    }
    // A pid missing from the map, for example a process that isn't Java, gets no profilers at all.
    val targetProcess = processMap[process.pid] ?: return emptyList()

    return profilersFactory(targetProcess)
  }

  companion object {
    /**
     * The key is typed with AttachableTargetProcess, while computeProcessesMap yields
     * JavaTargetProcess values; the read-only Map is covariant, so the stored value fits the key.
     */
    private val PROCESSES_MAP_KEY: Key<Map<Int, AttachableTargetProcess>> = Key.create("PROCESSES_MAP")

    /**
     * toMap keeps the last entry for a repeated pid.
     */
    private fun computeProcessesMap(): Map<Int, JavaTargetProcess> = getAllJavaProcesses(ProgressManager.getInstance().progressIndicator)
      .map { it.pid to it }.toMap()

    // Generate profilers for the process from the created configurations
    internal fun profilersFactory(targetProcess: AttachableTargetProcess): List<XLocalAttachProfiler> {
      // Keeps only configurations whose type is a JavaProfilerConfigurationType reporting
      // isAvailable, drops those for which createAttacher returns null, and names a configuration
      // without a display name "unnamed".
      return ProfilerRunConfigurationsManager.instance.configurations
        .filter { it.configurationType?.let { type -> type is JavaProfilerConfigurationType<*> && type.isAvailable() } == true }
        .mapNotNull { createAttacher(it)?.let { attacher -> attacher to it } }
        .map { (it, configuration) ->
          Wrapper(configuration.displayName ?: "unnamed", targetProcess, configuration.configurationTypeId, it)
        }
    }

    /**
     * Pairs one configuration's attacher with one target process, so the attach dialog can show
     * and start each profiler independently.
     */
    private class Wrapper(override val profilerDisplayName: String,
                          override val targetProcess: AttachableTargetProcess,
                          private val configurationType: String,
                          private val attacher: ProfilerAttacher
    ) : XLocalAttachProfiler {
      override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
        // The attach is logged before the promise is created, so attempts that later fail are
        // counted too.
        ProfilerUsageTriggerCollector.logProfilerAttach(project, configurationType, targetProcess.pid.toLong())
        return attacher.attachTo(targetProcess, project)
      }
    }

    private object JavaProfilerAttachGroup : XAttachProcessPresentationGroup {
      override fun getItemIcon(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): Icon =
        AllIcons.RunConfigurations.Application

      override fun getItemDisplayText(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String {
        val targetProcess = dataHolder.getUserData(PROCESSES_MAP_KEY)?.get(info.pid)
        val pretty = targetProcess?.fullName
        val name = (if (pretty.isNullOrEmpty()) info.executableDisplayName else pretty)!!
        // The IDE's own process gets a localized "current" prefix, e.g. "(current) name", so it
        // can be told apart in the list.
        return if (info.pid == OSProcessUtil.getCurrentProcessId()) {
          "(${"attach.process.current".profilerMessage()}) $name"
        }
        else {
          name
        }
      }

      /**
       * The negative order value is what the platform uses to place this group relative to other
       * attach groups.
       */
      override fun getOrder(): Int = -10

      override fun getGroupName(): String = "profiler.attach.group.name".profilerMessage()
    }
  }
}
