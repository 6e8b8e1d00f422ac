/*
 * Holds a URL string taken from the index and finds its PSI element lazily through the given
 * resolver, passing null to the SwSpecificationUrl parent.
 */
package com.intellij.swagger.model.specification.light

import com.intellij.psi.PsiElement
import com.intellij.swagger.model.api.SwLazyResolvedElement
import com.intellij.swagger.model.specification.SwSpecificationUrl

open class SwLightSpecificationUrl(computedUrlString: String, override val resolver: () -> PsiElement?) :
    SwSpecificationUrl(null), SwLazyResolvedElement {

  override val urlString: String = computedUrlString

  /**
   * Picks the SwLazyResolvedElement implementation over the SwSpecificationUrl one.
   */
  override val navigationElement: PsiElement? get() = super<SwLazyResolvedElement>.navigationElement
}
