/*
 * Imports generated code by linking the generated sources root as a Gradle project and refreshing
 * it, and decides canImport with Gradle's own link check.
 */
package com.intellij.swagger.codegen.autoImport

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.plugins.gradle.service.project.open.GradleProjectImportUtil

class GradleGeneratedCodeImporter : GeneratedCodeProcessor {
  override val presentableName: String
    get() = "Gradle"

  override fun canImport(generatedSourcesRoot: VirtualFile, project: Project): Boolean {
    return GradleProjectImportUtil.canLinkAndRefreshGradleProject(generatedSourcesRoot.path, project, false)
  }

  override fun importToProject(generatedSourcesRoot: VirtualFile, project: Project) {
    // Uses the same root path that canImport checked, so both calls judge the same directory.
    GradleProjectImportUtil.linkAndRefreshGradleProject(generatedSourcesRoot.path, project)
  }
}
