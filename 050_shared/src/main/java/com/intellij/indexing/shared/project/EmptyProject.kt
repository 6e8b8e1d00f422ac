package com.intellij.indexing.shared.project

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ex.ProjectManagerEx
import java.nio.file.Path

/**
 * Opens a new project in the directory; with a module, the module's content root is the directory.
 */
fun createEmptyProject(projectDir: Path, name: String, withModule: Boolean): Project =
  ProjectManagerEx.getInstanceEx().newProject(projectDir, name, withModule)
