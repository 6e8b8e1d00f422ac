package com.intellij.profiler

import com.intellij.openapi.project.Project

/**
 * if [CommonProfilerException] or one of its subclasses has this interface, then the IDE provides
 * an option to clear this exception
 */
interface WithFixAction {
  val fixActionName: String

  /**
   * Called when the user picks the action labelled by fixActionName.
   */
  fun fixAction(project: Project)
}
