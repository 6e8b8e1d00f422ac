/*
 * Looks up the DuplicateScope registered for a file's language through the
 * com.intellij.duplicateScope language extension point. When a scope exists, it builds a
 * DuplicateProcessor for the file's light AST using the persistent settings.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LanguageExtension
import com.intellij.lang.LighterAST
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.configuration.DuplicatePersistentSettings
import com.jetbrains.clones.core.DuplicateProcessor

class DuplicateScopeExtension {

  companion object {
    private val EP = LanguageExtension<DuplicateScope>("com.intellij.duplicateScope")

    fun createDuplicateProcessor(project: Project, file: VirtualFile, ast: LighterAST): DuplicateProcessor? {
      val fileType = file.fileType
      val scope = findDuplicateScope(fileType)
      return scope?.let {
        DuplicateProcessor(project, ast, file, DuplicatePersistentSettings, it)
      }
    }

    fun findDuplicateScope(fileType: FileType): DuplicateScope? {
      // Only a LanguageFileType carries a language, so other file types yield null, and
      // createDuplicateProcessor then returns null as well.
      return (fileType as? LanguageFileType)?.let { EP.forLanguage(it.language) }
    }
  }
}
