package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.isProfilerAttached
import com.intellij.profiler.ultimate.welcome.AttachGroup

class RunProfileGroup : AttachGroup(::getAttachableProcess) {
  init {
    templatePresentation.icon = null
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Disabled while a profiler is already attached to the run's process; visibility is left as
    // set by AttachGroup.
    e.presentation.isEnabled = !isProfilerAttached(getProcessPid(e))
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}
