/*
 * The insert clause, holding the reference expression it names.
 */
package com.intellij.jpa.ql.psi;

public interface QlInsertClause extends QlCompositeElement {
  QlReferenceExpression getReferenceExpression();
}
