/*
 * Wraps a pointer to an operation's PSI element and exposes its HTTP method, read through
 * findAndGetText without a SwPathsProvider key.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwHttpOperation

class SpecificationHttpOperation(override val psiPointer: SmartPsiElementPointer<out PsiElement>) : SwHttpOperation,
  SwElementWithPointer {
  /**
   * The text is uppercased on each read, so "get" becomes "GET"; absent text yields an empty
   * string.
   */
  override val httpMethod: String
    get() = findAndGetText(false)?.uppercase() ?: ""
}
