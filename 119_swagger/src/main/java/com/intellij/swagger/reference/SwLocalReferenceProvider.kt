/*
 * Reference provider that wraps every matched element in exactly one SwObjectDefinitionReference;
 * SwReferenceContributor registers it for values containing "#/".
 */
package com.intellij.swagger.reference

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.swagger.reference.definitions.SwObjectDefinitionReference
import com.intellij.util.ProcessingContext

class SwLocalReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    return arrayOf(SwObjectDefinitionReference(element))
  }
}
