/*
 * Holds an OpenAPI 3 schema value as plain text, together with an optional pointer to its PSI
 * element.
 */
package com.intellij.swagger.model.specification.openapi.v3

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwSchema

class Openapi3SpecificationSchema(override val schemaString: String,
                                  override val psiPointer: SmartPsiElementPointer<out PsiElement>?)
  : SwSchema(), SwElementWithPointer
