/*
 * Exposes a response's HTTP code as text read from the pointed PSI element without a
 * SwPathsProvider key; absent text stays null.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwResponse

class SpecificationResponse(override val psiPointer: SmartPsiElementPointer<out PsiElement>) : SwResponse, SwElementWithPointer {
  override val httpCode: String?
    get() = findAndGetText(false)
}
