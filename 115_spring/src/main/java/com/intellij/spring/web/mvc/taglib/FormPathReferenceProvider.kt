/*
 * Returns the references that FormPathReferenceSet builds for the element, passing the element
 * itself as both of the first two arguments.
 */
package com.intellij.spring.web.mvc.taglib

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

public class FormPathReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
    FormPathReferenceSet(element, element, null).getPsiReferences()

}
