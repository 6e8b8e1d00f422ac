/*
 * Base for PSI-backed definitions: the name is read without a key, and the type and description
 * through SwPathsProvider keys, each mapped to an empty string when absent.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwDefinition

abstract class SwAbstractSpecificationObjectDefinition(override val psiPointer: SmartPsiElementPointer<out PsiElement>) : SwDefinition {
  override val name: String
    get() = findAndGetText(false) ?: ""

  override val type: String
    get() = findAndGetText(true, SwPathsProvider::TYPE) ?: ""

  override val description: String
    get() = findAndGetText(true, SwPathsProvider::DESCRIPTION) ?: ""
}
