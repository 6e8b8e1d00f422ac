/*
 * Rename handler for specification files only. Before the standard PSI rename runs, it swaps each
 * selected element for the fake POM target of its last URL path segment. An element keeps itself
 * when it has no reference holder or no such target exists.
 */
package com.intellij.swagger.refactoring.rename

import com.intellij.microservices.utils.getFakePomTargetForLastUrlPathReference
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.rename.PsiElementRenameHandler
import com.intellij.swagger.index.isSpecificationFile
import com.intellij.swagger.refactoring.SwRefactoringHandlerBase

class SwaggerRenameHandler : PsiElementRenameHandler(), SwRefactoringHandlerBase {
  override fun isAvailableOnDataContext(dataContext: DataContext): Boolean {
    val psiFile: PsiFile = CommonDataKeys.PSI_FILE.getData(dataContext) ?: return false

    return isSpecificationFile(psiFile)
  }

  override fun invoke(project: Project, elements: Array<out PsiElement>?, dataContext: DataContext?) {
    // A null element array ends the rename here and never reaches the superclass.
    val substitutedElements = elements?.map { getFakePomTargetOrSelf(it) }?.toTypedArray() ?: return

    super.invoke(project, substitutedElements, dataContext)
  }

  private fun getFakePomTargetOrSelf(psiElement: PsiElement): PsiElement {
    // Elements that are neither JSON properties nor YAML key-values are renamed unchanged.
    val referenceHolder = substituteWithReferenceHolder(psiElement) ?: return psiElement
    val fakePomTarget = getFakePomTargetForLastUrlPathReference(referenceHolder)

    return fakePomTarget ?: psiElement
  }
}
