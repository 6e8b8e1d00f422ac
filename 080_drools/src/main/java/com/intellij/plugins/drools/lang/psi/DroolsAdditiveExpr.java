/*
 * Code-model view of a '+' or '-' chain, giving its operand expressions.
 */
package com.intellij.plugins.drools.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DroolsAdditiveExpr extends DroolsExpression {
  @NotNull
  List<DroolsExpression> getExpressionList();
}
