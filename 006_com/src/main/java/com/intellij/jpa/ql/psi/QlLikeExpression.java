/*
 * A like expression whose operand expressions are returned as a list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

public interface QlLikeExpression extends QlExpression {
  List<QlExpression> getExpressionList();
}
