/*
 * A schema named by its string, whose source element is found only when requested, by calling the
 * resolver function.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwLazyResolvedElement
import com.intellij.swagger.model.api.SwSchema

class SwSpecificationSchema(override val schemaString: String,
                            override val resolver: () -> PsiElement?) : SwSchema(),
                                                                       SwLazyResolvedElement {
  /**
   * Both supertypes declare navigationElement, so the lazily resolved version is chosen
   * explicitly.
   */
  override val navigationElement: PsiElement? get() = super<SwLazyResolvedElement>.navigationElement
}
