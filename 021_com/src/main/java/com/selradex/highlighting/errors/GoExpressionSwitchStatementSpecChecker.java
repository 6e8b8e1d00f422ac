/*
 * Reports an error when an expression switch has more than one default clause, by filtering its
 * case clauses down to those with a default keyword and passing them to a shared multiple-defaults
 * reporter.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoExpressionSwitchStatementSpecChecker extends GoSpecCheckerBase<GoExprSwitchStatement> {

  public GoExpressionSwitchStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoExprSwitchStatement switchStatement) {
    List<GoCaseClause> defaultCases = ContainerUtil.filter(switchStatement.getExprCaseClauseList(), clause -> clause.getDefault() != null);
    // One default clause, or none, is legal, so only two or more are reported.
    if (defaultCases.size() > 1) {
      GoSpecCheckerUtil.reportMultipleDefaults("switch", defaultCases, myHolder);
    }
  }
}
