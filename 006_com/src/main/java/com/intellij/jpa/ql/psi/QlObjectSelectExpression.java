/*
 * A select expression holding the reference expression it selects.
 */
package com.intellij.jpa.ql.psi;

public interface QlObjectSelectExpression extends QlExpression {
  QlReferenceExpression getReferenceExpression();
}
