/*
 * Swagger 2 scheme entry backed by a PSI pointer, which reads its scheme string through the same
 * lookup as the authority class.
 */
package com.intellij.swagger.model.specification.swagger.v2

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwSchema

class Swagger2SpecificationSchema(override val psiPointer: SmartPsiElementPointer<out PsiElement>) : SwSchema(), SwElementWithPointer {
  /**
   * Recomputed on each access, and missing text becomes an empty string.
   */
  override val schemaString
    get() = findAndGetText(readValueName = false) ?: ""
}
