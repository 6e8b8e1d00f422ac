/*
 * The select clause, whose expressions are its direct expression children.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

public interface QlSelectClause extends QlCompositeElement {
  /** The clause's select expressions, in order. */
  default List<QlExpression> getExpressionList() {
    // Direct children only; expressions nested inside them are not listed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
