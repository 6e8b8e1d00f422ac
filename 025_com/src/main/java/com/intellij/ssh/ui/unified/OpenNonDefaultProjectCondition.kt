package com.intellij.ssh.ui.unified

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Condition

/**
 * Picks, among the open projects, one that is really open (not the default project), to show the proxy settings in.
 */
internal object OpenNonDefaultProjectCondition : Condition<Project> {
  override fun value(project: Project): Boolean = project.isOpen && !project.isDefault
}
