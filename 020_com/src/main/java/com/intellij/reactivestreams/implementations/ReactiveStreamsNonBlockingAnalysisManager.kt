package com.intellij.reactivestreams.implementations

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project

/**
 * The non-blocking scope analysis of all the libraries that the project uses.
 */
interface ReactiveStreamsNonBlockingAnalysisManager : ReactiveStreamsImplementation.NonBlockingAnalysisManager {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReactiveStreamsNonBlockingAnalysisManager =
      ServiceManager.getService(project, ReactiveStreamsNonBlockingAnalysisManager::class.java)
  }
}
