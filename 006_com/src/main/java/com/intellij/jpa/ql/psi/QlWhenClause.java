/*
 * A node that the QL parser builds for a WHEN clause, giving access to its expression.
 */
package com.intellij.jpa.ql.psi;

public interface QlWhenClause extends QlCompositeElement {
  QlExpression getExpression();
}
