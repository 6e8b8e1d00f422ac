/*
 * Project-level service that holds a coroutine scope supplied by the platform; the companion
 * helpers return the service or its scope for a given project.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
internal class ProfilerUiScopeService(val coroutineScope: CoroutineScope) {
  companion object {
    fun getInstance(project: Project): ProfilerUiScopeService {
      return project.service<ProfilerUiScopeService>()
    }

    fun getScope(project: Project): CoroutineScope {
      return getInstance(project).coroutineScope
    }
  }
}
