/*
 * Code-model view of an assignment, listing its assignment operator nodes and the expressions on
 * either side.
 */
package com.intellij.plugins.drools.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DroolsAssignmentExpr extends DroolsExpression {
  @NotNull
  List<DroolsAssignmentOperator> getAssignmentOperatorList();

  @NotNull
  List<DroolsExpression> getExpressionList();
}
