/*
 * Turns the entries listed under a specification's paths section into URL objects, lazily. The
 * traverser yields each value found under navigationElement, and getAllUrlObjects wraps each such
 * element in a SwSpecificationUrl that holds a new pointer to it.
 */
package com.intellij.swagger.model.specification

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.swagger.createPointer
import com.intellij.swagger.model.api.SwElementWithPointer
import com.intellij.swagger.traverser.SpecificationTraverser

class SwPathsObject(
  override val psiPointer: SmartPsiElementPointer<out PsiElement>,
  override val pathsProvider: SwPathsProvider,
  override val traverser: SpecificationTraverser
) : SwElementWithPointer {

  /**
   *     paths:
   *      - /ip: <-
   *          get:
   *          responses:
   *              '200':
   *                  description:
   *                  content:
   *                  application/json
   *
   */
  private fun getAllListedUrls(): Sequence<PsiElement> = traverser.getValuesAsSequenceFrom(navigationElement)

  /**
   * The sequence is lazy, so each pass over it traverses again and creates fresh pointers.
   */
  fun getAllUrlObjects(): Sequence<SwSpecificationUrl> {

    return getAllListedUrls().mapNotNull { urlElement ->
      SwSpecificationUrl(urlElement.createPointer())
    }
  }
}
