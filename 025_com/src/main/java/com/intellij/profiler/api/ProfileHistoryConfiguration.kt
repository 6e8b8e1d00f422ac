package com.intellij.profiler.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.io.File
import java.util.Date

/**
 * The project's snapshots that were opened, by file, with the names they were opened under.
 */
class ProfileHistoryConfiguration(private val project: Project) {
  private val history = linkedMapOf<File, String>()

  fun register(file: File, name: String = file.name) {
    history.remove(file)
    history[file] = name
  }

  /** The snapshots, the last opened first; those whose file is gone are left out. */
  fun history(): List<ProfilerDumpDescriptor> =
    history.entries.reversed().filter { it.key.exists() }.map { ProfilerDumpDescriptor(project, it.value, Date(it.key.lastModified()), it.key, null) }

  fun remove(file: File) {
    history.remove(file)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfileHistoryConfiguration = project.service()
  }
}
