/*
 * Flags a type switch statement that has more than one default clause, handing every such clause
 * to a shared reporting helper along with the holder inherited from the base checker.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoTypeSwitchStatement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoTypeSwitchStatementSpecChecker extends GoSpecCheckerBase<GoTypeSwitchStatement> {
  public GoTypeSwitchStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoTypeSwitchStatement switchStatement) {
    // Only clauses that carry a default keyword are kept, so with zero or one of them nothing is
    // reported.
    List<GoCaseClause> defaultCases = ContainerUtil.filter(switchStatement.getTypeCaseClauseList(), c -> c.getDefault() != null);
    if (defaultCases.size() > 1) {
      GoSpecCheckerUtil.reportMultipleDefaults("switch", defaultCases, myHolder);
    }
  }
}
