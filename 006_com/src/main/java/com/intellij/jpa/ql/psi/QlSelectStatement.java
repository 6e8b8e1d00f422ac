/*
 * A statement exposing the one expression it selects.
 */
package com.intellij.jpa.ql.psi;

public interface QlSelectStatement extends QlStatement {
  QlExpression getExpression();
}
