/*
 * Classifies a pattern element as a type variable or an expression variable, and each kind carries
 * a node filter that accepts SQL type elements or SQL expressions.
 */
package com.intellij.sql.structuralsearch

import com.intellij.dupLocator.util.NodeFilter
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement

enum class SqlStructuralVariableKind(val filter: NodeFilter) {
  EXPRESSION(NodeFilter { it is SqlExpression }),
  TYPE(NodeFilter { it is SqlTypeElement });

  companion object {
    fun detect(element: PsiElement): SqlStructuralVariableKind? {
      // Any element that is not a reference expression counts as EXPRESSION, so the result is
      // never actually null.
      val referenceExpression = element as? SqlReferenceExpression ?: return EXPRESSION
      return if (referenceExpression.parent is SqlTypeElement) TYPE else EXPRESSION
    }
  }
}
