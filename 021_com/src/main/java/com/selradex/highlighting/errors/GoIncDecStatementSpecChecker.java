/*
 * Reports an increment or decrement statement whose operand cannot be assigned, by sending that
 * one expression through the shared left-hand-side check in GoSpecCheckerUtil.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.psi.GoIncDecStatement;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class GoIncDecStatementSpecChecker extends GoSpecCheckerBase<GoIncDecStatement> {

  public GoIncDecStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoIncDecStatement incDecStatement) {
    GoSpecCheckerUtil.checkLeftHandSideOfAssignment(Collections.singletonList(incDecStatement.getExpression()), myHolder);
  }
}
