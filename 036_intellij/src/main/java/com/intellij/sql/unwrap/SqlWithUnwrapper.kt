/*
 * Unwraps a SqlWithQueryExpression by extracting its inner expression relative to it, then
 * deleting it.
 */
package com.intellij.sql.unwrap

import com.intellij.database.DatabaseBundle
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlWithQueryExpression

object SqlWithUnwrapper : SqlUnwrapper(DatabaseBundle.message("unwrap.with")) {
  override fun isApplicableTo(e: PsiElement): Boolean {
    return e is SqlWithQueryExpression && e.getExpression() != null
  }

  override fun doUnwrap(element: PsiElement, context: Context) {
    // Repeats the isApplicableTo checks, so any other element does nothing.
    if (element !is SqlWithQueryExpression) return
    val innerExpression = element.getExpression() ?: return

    // Extraction must come first, since the inner expression lies inside element.
    context.extractElement(innerExpression, element)
    context.delete(element)
  }
}
