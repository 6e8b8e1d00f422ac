/*
 * A query expression giving direct access to its select and from clauses.
 */
package com.intellij.jpa.ql.psi;

public interface QlQueryExpression extends QlExpression {
  QlSelectClause getSelectClause();

  QlFromClause getFromClause();
}
