/*
 * Gives a profiler tab a title and id. The default dump name is the display name of the tool
 * window's current tab, or null when there is none.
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
