/*
 * Defines the extension point for importers that link a generated sources root into a project.
 * canImport reports whether a root fits, and importToProject does the linking; implementations
 * register under EP_NAME.
 */
package com.intellij.swagger.codegen.autoImport

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface GeneratedCodeProcessor {
  val presentableName: String

  fun canImport(generatedSourcesRoot: VirtualFile, project: Project): Boolean

  fun importToProject(generatedSourcesRoot: VirtualFile, project: Project)

  companion object {
    val EP_NAME = ExtensionPointName.create<GeneratedCodeProcessor>("com.intellij.swagger.generatedCodeProcessor")
  }
}
