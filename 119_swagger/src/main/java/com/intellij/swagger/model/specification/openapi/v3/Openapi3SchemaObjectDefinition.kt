/*
 * Specializes the abstract object definition for OpenAPI 3 schemas only by its hint. The hint is a
 * localized SwaggerBundle message, fetched again on every read.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.specification.SwAbstractSpecificationObjectDefinition

class Openapi3SchemaObjectDefinition(psiPointer: SmartPsiElementPointer<out PsiElement>) :
  SwAbstractSpecificationObjectDefinition(psiPointer) {

  override val definitionHint: String
    get() = SwaggerBundle.message("object.definitions.openapi.v3.schema.hint")
}
