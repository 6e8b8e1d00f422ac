/*
 * A numeric function expression whose arguments come back as a list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

public interface QlNumericFunctionExpression extends QlExpression {
  List<QlExpression> getExpressionList();
}
