/*
 * Imports generated code as a Maven project when the generated sources root holds a pom.xml
 * directly, adding that file to the project's managed Maven files. Both canImport and
 * importToProject find the pom through findPomFile.
 */
package com.intellij.swagger.codegen.autoImport

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.idea.maven.project.MavenProjectsManager

class MavenGeneratedCodeImporter : GeneratedCodeProcessor {
  override val presentableName: String
    get() = "Maven"

  override fun canImport(generatedSourcesRoot: VirtualFile, project: Project): Boolean {
    return findPomFile(generatedSourcesRoot) != null
  }

  override fun importToProject(generatedSourcesRoot: VirtualFile, project: Project) {
    // If pom.xml is no longer found at this point, nothing is imported and no error is raised.
    findPomFile(generatedSourcesRoot)?.also { file ->
      MavenProjectsManager.getInstance(project).addManagedFiles(listOf(file))
    }
  }

  /**
   * Refreshes the root before the lookup so that a pom.xml written by generation is seen; only the
   * direct child is checked, not subdirectories.
   */
  private fun findPomFile(root: VirtualFile): VirtualFile? = VfsUtil.refreshAndFindChild(root, "pom.xml")
}
