/*
 * Gives each project one service that reports which registered reactive streams library extensions
 * pass their isAvailable check for that project.
 */
package com.intellij.reactivestreams.implementations

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.project.Project

/**
 * The reactive streams libraries that the project uses.
 */
class ReactiveStreamsImplementationsManager(private val project: Project) {
  /**
   * A getter, so the extension list is filtered again on every read rather than kept.
   */
  val availableImplementations: List<ReactiveStreamsImplementation>
    get() = ReactiveStreamsImplementation.EP_NAME.extensionList.filter { it.isAvailable(project) }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ReactiveStreamsImplementationsManager =
      ServiceManager.getService(project, ReactiveStreamsImplementationsManager::class.java)
  }
}
