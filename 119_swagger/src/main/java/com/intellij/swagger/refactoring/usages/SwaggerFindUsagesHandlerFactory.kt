/*
 * Find-usages factory for specification files. Its handler searches the chosen key and also, as a
 * secondary element, the fake POM target for the key's last URL path segment.
 */
package com.intellij.swagger.refactoring.usages

import com.intellij.find.findUsages.FindUsagesHandler
import com.intellij.find.findUsages.FindUsagesHandlerFactory
import com.intellij.microservices.utils.getFakePomTargetForLastUrlPathReference
import com.intellij.psi.PsiElement
import com.intellij.swagger.index.isSpecificationFile
import com.intellij.swagger.refactoring.SwRefactoringHandlerBase

class SwaggerFindUsagesHandlerFactory : FindUsagesHandlerFactory(), SwRefactoringHandlerBase {
  override fun canFindUsages(element: PsiElement): Boolean {
    // Uses the file of originalElement; a missing element or file means no handler is offered.
    val containingFile = element.originalElement?.containingFile ?: return false

    return isSpecificationFile(containingFile)
  }

  override fun createFindUsagesHandler(element: PsiElement, forHighlightUsages: Boolean): FindUsagesHandler {
    return object : FindUsagesHandler(element) {
      override fun getSecondaryElements(): Array<PsiElement> {
        val leafUrlElement = substituteWithReferenceHolder(element) ?: return PsiElement.EMPTY_ARRAY
        val lastUrlSegment = getFakePomTargetForLastUrlPathReference(leafUrlElement)

        // Empty when no fake target exists, so only the primary element is searched.
        return listOfNotNull(lastUrlSegment).toTypedArray()
      }
    }
  }

}
