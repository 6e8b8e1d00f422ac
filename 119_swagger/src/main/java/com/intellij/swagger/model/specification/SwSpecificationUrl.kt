/*
 * Presents a PSI element, reached through a nullable smart pointer, as a URL whose text and
 * operations come from the inherited findAndGetText and findAndExpand lookups.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.model.api.SwHttpOperation
import com.intellij.swagger.model.api.SwUrl
import com.intellij.swagger.validation.SpecificationSchemaBasedFilter

open class SwSpecificationUrl(override val psiPointer: SmartPsiElementPointer<out PsiElement>?) :
  SwUrl(), SwElementWithPointer {

  /**
   * Both supertypes supply navigationElement, so the one from SwElementWithPointer is chosen
   * explicitly.
   */
  override val navigationElement: PsiElement?
    get() = super<SwElementWithPointer>.navigationElement

  /**
   * A null lookup result becomes an empty string.
   */
  override val urlString: String
    get() = findAndGetText(false) ?: ""

  /**
   * Only object-typed elements become operations, each with a fresh pointer, rebuilt on every
   * read.
   */
  override val supportedOperations: List<SwHttpOperation>
    get() =
      findAndExpand()
        .filter { SpecificationSchemaBasedFilter.isObjectType(it) }
        .map { SpecificationHttpOperation(it.createPointer()) }
}
