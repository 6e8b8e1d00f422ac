/*
 * Expression element for a cast: the operand expression and the target type, given as a primitive
 * or as another type.
 */
package com.intellij.plugins.drools.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DroolsCastExpr extends DroolsExpression {
  @NotNull
  DroolsExpression getExpression();

  @Nullable
  DroolsPrimitiveType getPrimitiveType();

  @Nullable
  DroolsType getType();
}
