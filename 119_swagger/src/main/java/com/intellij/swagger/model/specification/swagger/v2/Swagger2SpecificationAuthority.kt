/*
 * Swagger 2 authority entry backed by a PSI pointer, which uses the text found by the
 * SwElementWithPointer lookup as its authority string.
 */
package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwAuthority
import com.intellij.swagger.model.api.SwElementWithPointer

class Swagger2SpecificationAuthority(override val psiPointer: SmartPsiElementPointer<out PsiElement>)
  : SwAuthority(), SwElementWithPointer {
  /**
   * Reads the element text, not a value name, and turns a null result into an empty string so
   * callers never get null.
   */
  override val authorityString
    get() = findAndGetText(readValueName = false) ?: ""
}
