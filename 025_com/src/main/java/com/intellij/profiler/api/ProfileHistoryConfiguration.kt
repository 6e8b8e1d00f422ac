package com.intellij.profiler.api

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.io.File

/**
 * The project's snapshots that were opened, by file, with the names they were opened under.
 */
class ProfileHistoryConfiguration {
  private val history = linkedMapOf<File, String>()

  fun register(file: File, name: String = file.name) {
    history[file] = name
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ProfileHistoryConfiguration = project.service()
  }
}
