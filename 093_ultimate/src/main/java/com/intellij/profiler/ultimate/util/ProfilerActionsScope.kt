/*
 * Keeps one service per project that runs suspend actions as coroutines on the default dispatcher,
 * inside a scope the platform passes to the constructor.
 */
package com.intellij.profiler.ultimate.util

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
class ProfilerActionsScope(private val cs: CoroutineScope) {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfilerActionsScope = project.service<ProfilerActionsScope>()
  }

  /**
   * Returns at once without waiting; the action runs later on a background thread and is cancelled
   * with the scope.
   */
  fun launch(runnable: suspend () -> Unit) {
    cs.launch(Dispatchers.Default) {
      runnable.invoke()
    }
  }
}
