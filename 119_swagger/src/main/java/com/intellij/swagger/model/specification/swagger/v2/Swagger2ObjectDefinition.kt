/*
 * Swagger 2 object definition that keeps the pointer-based behaviour of its base class and only
 * supplies its own localized hint text.
 */
package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.specification.SwAbstractSpecificationObjectDefinition

class Swagger2ObjectDefinition(psiPointer: SmartPsiElementPointer<out PsiElement>) : SwAbstractSpecificationObjectDefinition(psiPointer) {
  /**
   * The hint is looked up in SwaggerBundle with the v2 key each time it is read.
   */
  override val definitionHint: String get() = SwaggerBundle.message("object.definitions.swagger.v2.definition.hint")
}
