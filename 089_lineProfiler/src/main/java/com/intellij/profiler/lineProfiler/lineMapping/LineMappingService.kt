/*
 * Keeps one MappingGroupedTask per project, created on first submit and cancelled and dropped by
 * clear, so a project's mapping tasks all run through one grouped task.
 */
package com.intellij.profiler.lineProfiler.lineMapping

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.Project

@Service
class LineMappingService {
  /**
   * Only touched inside synchronized methods; submit holds the lock just for the lookup, not while
   * running the task.
   */
  private val backgroundTasks = HashMap<Project, MappingGroupedTask>()

  @Synchronized
  private fun getBackgroundTask(project: Project) = backgroundTasks.getOrPut(project) { MappingGroupedTask(project) }

  @Synchronized
  fun clear(project: Project) {
    backgroundTasks.remove(project)?.cancel()
  }

  fun submit(task: MappingTask, project: Project) =
    getBackgroundTask(project).run(task)

  companion object {
    val instance: LineMappingService get() = service<LineMappingService>()

    // Gives null instead of creating the service when it does not exist yet.
    val instanceOrNull: LineMappingService? get() = serviceIfCreated<LineMappingService>()
  }
}
