/*
 * Base for a pair of actions that turn profiling during run-to-cursor on or off; a subclass fixes
 * `enable` as the target value. An action is visible only when performing it would change the
 * stored setting. Performing it stores the flag, reports a usage event, and starts or stops
 * recording in the shared state observer. When enabling while a debug process is running that the
 * observer does not track, recording is not started; instead the user is told that profiling
 * starts with the next session.
 */
package com.intellij.profiler.ultimate.debug

import com.intellij.debugger.DebuggerManager
import com.intellij.debugger.DebuggerManagerEx
import com.intellij.debugger.impl.DebuggerSession
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.ProfileDuringDebugOptions
import com.intellij.profiler.ProfilerManager
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ultimate.profilerMessage

abstract class ProfileOnRunToCursorAction : DumbAwareAction() {
  abstract val enable: Boolean

  /**
   * The options are read from the application-wide settings on every access and are never cached.
   */
  protected val profileDuringDebugOptions: ProfileDuringDebugOptions
    get() = CommonProfilerUISettings.getInstance().state.profileDuringDebugOptions

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Since the two subclasses hold opposite values, at most one of them is visible at a time.
    e.presentation.isVisible = profileDuringDebugOptions.enableRunToCursor != enable
  }

  override fun actionPerformed(e: AnActionEvent) {
    profileDuringDebugOptions.enableRunToCursor = enable
    val stateObserver = ProfileOnRunToCursorStateObserver.getInstance()
    if (enable) {
      ProfilerUsageTriggerCollector.logProfileDuringRunToCursor(e.project)
      // Recording starts immediately only when there is no project, no session, or no process, or
      // when the running process is already tracked by the observer.
      if (!notifyProfilingStartsNextSession(e, stateObserver)) {
        stateObserver.enableRecording()
      }
    } else {
      ProfilerUsageTriggerCollector.logDisableProfilingDuringRunToCursor(e.project)
      stateObserver.disableRecording()
    }
  }

  private fun notifyProfilingStartsNextSession(e: AnActionEvent, stateObserver: ProfileOnRunToCursorStateObserver): Boolean {
    val project = e.project ?: return false
    val ongoingDebuggerSession = getOngoingDebuggerSession(project) ?: return false
    val ongoingDebugProcess = ongoingDebuggerSession.process ?: return false
    if (!stateObserver.hasActiveProcess(ongoingDebugProcess)) {
      ProfilerManager.showStickyInfo(profilerMessage("action.profiler.profileOnRunToCursor.activated.message"), project)
      return true
    }
    return false
  }

  private fun getOngoingDebuggerSession(project: Project): DebuggerSession? {
    val debuggerManager = DebuggerManager.getInstance(project)
    // A manager that is not a DebuggerManagerEx, or one with no current session, yields null,
    // which is treated as no session.
    return (debuggerManager as? DebuggerManagerEx)?.context?.debuggerSession
  }

  /**
   * update only reads settings and does no UI work, so it runs on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}
