/*
 * An in expression whose operands come back as one list.
 */
package com.intellij.jpa.ql.psi;

import java.util.List;

public interface QlInExpression extends QlExpression {
  List<QlExpression> getExpressionList();
}
