/*
 * Builds a structure view for a PSI file and returns null at the first step that fails: the file
 * is not a specification file, it has no virtual file, or no specification model can be built.
 */
package com.intellij.swagger.structureView

import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.swagger.index.isSpecificationFile
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.SwaggerFileHelper

internal fun getStructureViewBuilderOrNull(psiFile: PsiFile): StructureViewBuilder? {
  if (!isSpecificationFile(psiFile)) return null
  // Uses the original file so that a non-physical copy still finds its virtual file.
  val virtualFile: VirtualFile = psiFile.originalFile.virtualFile ?: return null
  val specificationFile: SwSpecificationFile =
    SwaggerFileHelper.createSpecificationFile(psiFile, virtualFile, psiFile.project) ?: return null

  return SwStructureViewBuilder(psiFile, specificationFile)
}
