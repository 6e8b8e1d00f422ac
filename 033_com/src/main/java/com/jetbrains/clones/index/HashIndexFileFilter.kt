/*
 * Decides which files the hash index reads: a file is accepted when, in any open project, it
 * counts as indexed content and its type has a registered duplicate scope. Generated code never
 * counts, test sources count unless tests are disabled in the settings, and other files count only
 * when they are in source content.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.JavaProjectRootsUtil
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.indexing.FileBasedIndex
import com.jetbrains.clones.configuration.DuplicatePersistentSettings
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

class HashIndexFileFilter : FileBasedIndex.InputFilter {
  /**
   * The answer depends on which projects are open at the moment of the call.
   */
  override fun acceptInput(file: VirtualFile) =
      ProjectManager.getInstance().openProjects.any { isIndexed(it, file) }

  private fun isIndexed(project: Project, file: VirtualFile): Boolean {
    val projectIndex = ProjectFileIndex.getInstance(project)
    val isIndexedContent = when {
      // Checked first so generated files under test or source roots are still excluded.
      isGenerated(project, file) -> false
      projectIndex.isInTestSourceContent(file) -> !DuplicatePersistentSettings.testsDisabled
      else -> projectIndex.isInSourceContent(file)
    }
    return isIndexedContent && DuplicateScopeExtension.findDuplicateScope(file.fileType) != null
  }

  private fun isGenerated(project: Project, file: VirtualFile) =
      VfsUtilCore.findContainingDirectory(file, "generated") != null ||
          JavaProjectRootsUtil.isInGeneratedCode(file, project)
}
