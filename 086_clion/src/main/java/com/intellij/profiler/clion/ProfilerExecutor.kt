/*
 * Run executor with the id "Profiler". It is offered only when some run checker reports perf or
 * DTrace usable; ProfilerRunner accepts only this id.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerExecutorBase

class ProfilerExecutor : ProfilerExecutorBase() {

  override fun getId(): String = EXECUTOR_ID
  override fun getContextActionId(): String = "RunCPPProfiler"

  override fun isApplicable(project: Project): Boolean = ProfilerRunChecker.canRun()

  companion object {
    const val EXECUTOR_ID: String = "Profiler"
  }
}
