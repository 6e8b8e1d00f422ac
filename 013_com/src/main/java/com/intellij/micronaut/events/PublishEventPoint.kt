package com.intellij.micronaut.events

import com.intellij.psi.PsiAnchor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import org.jetbrains.uast.UExpression

class PublishEventPoint(expression: UExpression) {
  /**
   * The anchor may be null when the expression has no backing PSI element; element then always
   * returns null.
   */
  private val elementAnchor: PsiAnchor? = createPsiAnchor(expression)
  val eventType: PsiType? = expression.getExpressionType()

  val element: PsiElement?
    get() = elementAnchor?.retrieve()
}

/** An anchor of the expression's source element; null where it has none. */
private fun createPsiAnchor(expression: UExpression): PsiAnchor? = expression.sourcePsi?.let { PsiAnchor.create(it) }
