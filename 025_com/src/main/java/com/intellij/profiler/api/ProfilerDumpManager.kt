package com.intellij.profiler.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The project's snapshots that are open in the profiler.
 */
class ProfilerDumpManager {
  private val openDumps = mutableListOf<ProfilerDumpDescriptor>()

  /** Forgets the dumps that are no longer open. */
  fun removeOldDumps() {
    openDumps.removeIf { it.isClosed() }
  }

  fun removeDump(dump: ProfilerDumpDescriptor) {
    openDumps.remove(dump)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfilerDumpManager = project.service()
  }
}
