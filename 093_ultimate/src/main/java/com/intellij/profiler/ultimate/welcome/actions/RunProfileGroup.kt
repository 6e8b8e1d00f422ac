/*
 * Attach menu for a process started from a run configuration. AttachGroup gets its target from
 * getAttachableProcess, which wraps the run's pid and display name, or returns null when there is
 * no pid. update keeps the base behavior but then disables the group whenever a profiler is
 * already attached to that pid.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.isProfilerAttached
import com.intellij.profiler.ultimate.welcome.AttachGroup
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.profiler.api.AttachableTargetProcess
import com.intellij.profiler.ultimate.async.TargetProcessBase

class RunProfileGroup : AttachGroup(::getAttachableProcess) {
  init {
    templatePresentation.icon = null
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Overrides whatever enabled state super.update set.
    e.presentation.isEnabled = !isProfilerAttached(getProcessPid(e))
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}

internal fun getAttachableProcess(e: AnActionEvent?): AttachableTargetProcess? {
  val pid = getProcessPid(e)
  if (pid < 0) return null
  val name = e?.getData(LangDataKeys.RUN_CONTENT_DESCRIPTOR)?.displayName ?: "unknown"
  return TargetProcessBase(pid, name)
}
