/*
 * Names and identifies a profiler tab; the default dump name is the current tool window tab's
 * display name, or null.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager

interface ProfilerTabComponentNameWithId {
  val title: String
  val id: String
  fun getDumpName(project: Project): String? {
    return ProfilerToolWindowManager.getInstance(project).currentTab?.displayName
  }
}
