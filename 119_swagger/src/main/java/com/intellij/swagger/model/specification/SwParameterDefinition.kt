/*
 * Parameter definition that keeps the base name, type and description lookups and adds a localized
 * hint from SwaggerBundle, fetched again on every read.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SwaggerBundle

class SwParameterDefinition(psiPointer: SmartPsiElementPointer<out PsiElement>) : SwAbstractSpecificationObjectDefinition(psiPointer) {
  override val definitionHint: String get() = SwaggerBundle.message("object.definitions.parameter.hint")
}
