/*
 * Finds Swagger and OpenAPI specification files and wraps each in a model object.
 * collectSpecificationFiles walks the files the content index lists and passes each to
 * getSpecificationFileFor, which resolves the PSI file and hands it to createSpecificationFile.
 * That method takes the version either from the index (light mode) or from a regex scan of the
 * text, then builds a light or full model over a smart pointer to the PSI file.
 */
package com.intellij.swagger.model.specification

import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.SingleRootFileViewProvider
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.createPointer
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import com.intellij.swagger.isLocatedInScope
import com.intellij.swagger.model.specification.openapi.v3.Openapi3LightSpecificationFile
import com.intellij.swagger.model.specification.openapi.v3.Openapi3SpecificationFile
import com.intellij.swagger.model.specification.swagger.v2.Swagger2LightSpecificationFile
import com.intellij.swagger.model.specification.swagger.v2.Swagger2SpecificationFile

object SwaggerFileHelper {
  /**
   * any() stops at the first file in scope, and the sequence is mapped lazily, so later files are
   * not resolved.
   */
  fun hasSpecificationFilesInScope(
    project: Project,
    scope: GlobalSearchScope,
  ): Boolean =
    collectSpecificationFiles(project).any { it.isLocatedInScope(scope) }

  /**
   * Uses light mode; invalid files, files without PSI and files of no known kind are dropped by
   * mapNotNull.
   */
  fun collectSpecificationFiles(project: Project): Sequence<SwSpecificationFile> =
    OpenapiSpecificationContentIndex.getAllIndexedFiles(project).mapNotNull { virtualFile ->
      getSpecificationFileFor(virtualFile, project)
    }

  fun getSpecificationFileFor(
    virtualFile: VirtualFile?,
    project: Project?,
    isLight: Boolean = true,
  ): SwSpecificationFile? {
    // Null inputs or a file that is no longer valid give null instead of a failure.
    if (virtualFile == null || project == null || !virtualFile.isValid) {
      return null
    }
    val psiFile = PsiManager.getInstance(project).findFile(virtualFile) ?: return null

    return createSpecificationFile(
      psiFile,
      virtualFile,
      project,
      isLight,
    )
  }

  fun createSpecificationFile(
    psiFile: PsiFile,
    virtualFile: VirtualFile,
    project: Project,
    isLight: Boolean = true,
  ): SwSpecificationFile? {
    // Light mode relies on the index; otherwise the whole text is scanned for the version key.
    val specificationKind =
      if (isLight) {
        OpenapiSpecificationContentIndex.getSpecificationKind(virtualFile, project)
      } else {
        calculateSpecificationKind(virtualFile, psiFile)
      }

    val pointer = psiFile.createPointer()

    // Any other kind, such as NONE, gives null.
    return when (specificationKind) {
      SpecificationType.SWAGGER_2 ->
        if (isLight) Swagger2LightSpecificationFile(pointer) else Swagger2SpecificationFile(pointer)

      SpecificationType.OPENAPI_3 ->
        if (isLight) Openapi3LightSpecificationFile(pointer) else Openapi3SpecificationFile(pointer)

      else -> null
    }
  }

  /**
   * Order matters: a text matching both patterns is classed as Swagger 2, because that check runs
   * first.
   */
  internal fun calculateSpecificationKind(
    virtualFile: VirtualFile,
    psiFile: PsiFile? = null,
  ): SpecificationType =
    when {
      !isSuitableFile(virtualFile) -> SpecificationType.NONE
      isSwagger2File(virtualFile, psiFile) -> SpecificationType.SWAGGER_2
      isOpenapi3File(virtualFile, psiFile) -> SpecificationType.OPENAPI_3
      else -> SpecificationType.NONE
    }

  /**
   * Directories, invalid files and files too large for code insight are never scanned.
   */
  private fun isSuitableFile(virtualFile: VirtualFile) =
    !virtualFile.isDirectory && virtualFile.isValid && !SingleRootFileViewProvider.isTooLargeForIntelligence(virtualFile)

  private fun isSwagger2File(virtualFile: VirtualFile, psiFile: PsiFile?): Boolean =
    isSpecificationFileOfKind(SWAGGER_2_PATTERN, virtualFile, psiFile)

  private fun isOpenapi3File(virtualFile: VirtualFile, psiFile: PsiFile?): Boolean =
    isSpecificationFileOfKind(OPENAPI_3_PATTERN, virtualFile, psiFile)

  private fun isSpecificationFileOfKind(specificationVersionPattern: Regex, virtualFile: VirtualFile, psiFile: PsiFile?): Boolean {
    // Prefers the PSI text when given, else loads the virtual file's content; containsMatchIn
    // finds the key anywhere in the text, not only at its start.
    val text = psiFile?.text ?: LoadTextUtil.loadText(virtualFile)
    return specificationVersionPattern.containsMatchIn(text)
  }
}
