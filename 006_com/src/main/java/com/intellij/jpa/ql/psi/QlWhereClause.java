/*
 * A node that the QL parser builds for a WHERE clause, giving access to its condition expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlWhereClause extends QlCompositeElement {
  QlExpression getExpression();
}
