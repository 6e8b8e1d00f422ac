/*
 * The left-hand expression list of an assignment, empty by default.
 */
package com.selradex.psi;

public interface GoLeftHandExprList extends GoCompositeElement {
  default java.util.List<GoExpression> getExpressionList() {
    return java.util.Collections.emptyList();
  }

}
