/*
 * A concat function expression that returns its argument expressions as a list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

public interface QlConcatFunctionExpression extends QlExpression {
  List<QlExpression> getExpressionList();
}
