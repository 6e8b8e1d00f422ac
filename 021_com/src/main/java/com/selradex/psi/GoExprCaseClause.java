/*
 * A case clause of an expression switch, listing its case expressions, empty by default.
 */
package com.selradex.psi;

public interface GoExprCaseClause extends GoCaseClause {
  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }
}
