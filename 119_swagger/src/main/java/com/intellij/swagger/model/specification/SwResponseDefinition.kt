/*
 * Wraps a pointer to a response definition in the specification and supplies its hint text from
 * the message bundle; other behaviour comes from the base class.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SwaggerBundle

class SwResponseDefinition(psiPointer: SmartPsiElementPointer<out PsiElement>) :
  SwAbstractSpecificationObjectDefinition(psiPointer) {
  override val definitionHint: String
    get() = SwaggerBundle.message("object.definitions.response.hint")
}
