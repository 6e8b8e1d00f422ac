/*
 * Lists the Java profilers that can attach to a running local process in the IDE's attach chooser,
 * and labels those processes. The first getAvailableProfilers call for a context holder scans the
 * Java processes once and stores a pid-to-process map in that holder. Later calls, and the
 * presentation group's display text, reuse that map. For a matched pid, each available Java
 * profiler configuration that yields an attacher becomes a Wrapper, which logs usage and then
 * delegates the attach.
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
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager
import com.intellij.profiler.api.configurations.createAttacher
import com.intellij.profiler.api.configurations.getConfigurationType
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.xdebugger.attach.XAttachHost
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup
import com.intellij.xdebugger.attach.XDefaultLocalAttachGroup
import org.jetbrains.concurrency.Promise
import javax.swing.Icon

class JavaLocalAttachProfilerProvider : XLocalAttachProfilerProvider {

  override fun isEnabled() = true

  override fun getPresentationGroup(): XAttachProcessPresentationGroup {
    return JavaProfilerAttachGroup
  }

  override fun isAttachHostApplicable(attachHost: XAttachHost): Boolean {
    return super.isAttachHostApplicable(attachHost)
  }

  override fun getAvailableProfilers(project: Project,
                                     process: ProcessInfo,
                                     contextHolder: UserDataHolder): List<XLocalAttachProfiler>
  {
    // The scan runs only when this holder has no map yet, so listing profilers for many processes
    // in one chooser costs a single process scan.
    val map = contextHolder.getUserData(PROCESSES_MAP_KEY)
              ?: computeProcessesMap().also {
                contextHolder.putUserData(PROCESSES_MAP_KEY, it)
              }
    // A pid missing from the map, such as a non-Java process, gets an empty list rather than null.
    return map[process.pid]?.let(::profilersFactory) ?: emptyList()
  }

  private object JavaProfilerAttachGroup : XAttachProcessPresentationGroup {
    /**
     * Uses an order value 10 below the default local attach group's, so the two groups never share
     * the same order value.
     */
    override fun getOrder() = XDefaultLocalAttachGroup.INSTANCE.order - 10
    override fun getGroupName() = profilerMessage("profiler.attach.group.name")
    override fun getProcessIcon(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): Icon = AllIcons.RunConfigurations.Application
    override fun getProcessDisplayText(project: Project, info: ProcessInfo, dataHolder: UserDataHolder): String {
      // Falls back to the executable name when the map is not cached yet, the pid is absent, or
      // the full name is empty.
      val name = dataHolder.getUserData(PROCESSES_MAP_KEY)?.get(info.pid)?.fullName?.ifEmpty { null }
                 ?: info.executableDisplayName
      // The IDE's own process gets a localized prefix in parentheses, for example "(current)
      // name".
      return if (info.pid == OSProcessUtil.getCurrentProcessId()) "(${profilerMessage("attach.process.current")}) $name" else name
    }
  }

  companion object {

    /**
     * The key is typed with AttachableTargetProcess values, although computeProcessesMap fills it
     * with JavaTargetProcess entries.
     */
    private val PROCESSES_MAP_KEY: Key<Map<Int, AttachableTargetProcess>> = Key.create("PROCESSES_MAP")

    private fun computeProcessesMap(): Map<Int, JavaTargetProcess> {
      // The current progress indicator is handed to the scan so the scan can report through it.
      val indicator = ProgressManager.getInstance().progressIndicator
      // associateBy keys each process by pid; if two entries share a pid, the last one wins.
      return getAllJavaProcesses(indicator).associateBy { it.pid }
    }

    /**
     * Keeps only configurations whose type is an available JavaProfilerConfigurationType and drops
     * any whose createAttacher returns null. A configuration without a display name is shown as
     * "unnamed".
     */
    internal fun profilersFactory(targetProcess: AttachableTargetProcess): List<XLocalAttachProfiler> =
      ProfilerRunConfigurationsManager.getInstance().configurations
        .filter {
          val type = it.getConfigurationType()
          type is JavaProfilerConfigurationType && type.isAvailable
        }
        .mapNotNull { state ->
          state.createAttacher()?.to(state)
        }
        .map { (attacher, state) ->
          Wrapper(state.displayName ?: "unnamed", targetProcess, state.configurationTypeId, attacher)
        }

    /**
     * Binds one configuration's attacher to one target process, so the chooser can attach with
     * only a project.
     */
    private class Wrapper(
      override val profilerDisplayName: String,
      override val targetProcess: AttachableTargetProcess,
      private val configurationType: String,
      private val attacher: ProfilerAttacher) : XLocalAttachProfiler {

      override fun attachProfiler(project: Project): Promise<out ProfilerProcess<out AttachableTargetProcess>> {
        // The attach is logged before it starts, so it is counted even if the returned promise
        // later fails.
        ProfilerUsageTriggerCollector.logProfilerAttach(project, configurationType, targetProcess.pid.toLong())
        return attacher.attachTo(targetProcess, project)
      }
    }
  }
}
