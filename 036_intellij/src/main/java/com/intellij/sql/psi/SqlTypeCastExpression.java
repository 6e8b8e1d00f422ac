/*
 * Models both cast forms: getExpression is the operand and getTypeElement the target type, and
 * either may be null.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** CAST(expression AS type), expression::type. */
public interface SqlTypeCastExpression extends SqlExpression {
  @Nullable SqlExpression getExpression();

  @Nullable SqlTypeElement getTypeElement();
}
