/*
 * Reads a parameter's required flag, type, name and location from its PSI element on each access,
 * calling findAndGetText with true and a SwPathsProvider key.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwParameter
import com.intellij.swagger.or

class SpecificationParameter(override val psiPointer: SmartPsiElementPointer<out PsiElement>) : SwParameter, SwElementWithPointer {
  /**
   * Absent text falls back to the string "false", so this getter never returns null.
   */
  override val isRequired: String
    get() = findAndGetText(true, SwPathsProvider::REQUIRED) ?: false.toString()

  override val type: String?
    get() = findAndGetText(true, SwPathsProvider::TYPE)

  override val parameterName: String?
    get() = findAndGetText(true, SwPathsProvider::NAME)

  override val definedIn: String?
    get() = findAndGetText(true, SwPathsProvider::IN)
}
