/*
 * Checks Go for statements against language rules by clause kind. For a three-part for clause, it
 * checks whether the post statement is a short variable declaration. For a range clause over an
 * iterable type, it checks the variable count, and then applies the extra check that matches the
 * assignment form.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoForStatementSpecChecker extends GoSpecCheckerBase<GoForStatement> {

  public GoForStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoForStatement forStatement) {
    GoForClause forClause = forStatement.getForClause();

    if (forClause != null) {
      checkForClause(forClause);
    }
    else {
      // The range clause is only examined when no for clause is present.
      GoRangeClause rangeClause = forStatement.getRangeClause();
      if (rangeClause != null) {
        checkRangeClause(rangeClause);
      }
    }
  }

  private void checkForClause(@NotNull GoForClause forClause) {
    GoStatement statement = forClause.getPostStatement();

    // Only the post statement's first child is tested, so for i := 0; ; j := 1 {} gets the error
    // on the whole post statement.
    if (statement != null && statement.getFirstChild() instanceof GoShortVarDeclaration) {
      myHolder.newErrorAnnotation(statement, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.declare.in.post.statement.of.for.loop")).create();
    }
  }

  private void checkRangeClause(@NotNull GoRangeClause rangeClause) {
    GoExpression rangeExpression = rangeClause.getRangeExpression();
    GoType rangeExpressionType = rangeExpression != null ? rangeExpression.getGoUnderlyingType(null) : null;

    // Further checks are skipped when the underlying type of the range expression is not iterable,
    // so count errors only appear on ranges over iterable types.
    if (!GoTypeUtil.isIterable(rangeExpressionType, rangeExpression)) {
      return;
    }
    if (rangeClause.getAssign() != null) {
      List<GoExpression> assignedExpressions = rangeClause.getLeftExpressionsList();

      GoSpecCheckerUtil.checkLeftHandSideOfAssignment(assignedExpressions, myHolder);
      checkAssignmentCountMismatch(rangeClause, assignedExpressions.size(), rangeExpressionType);
    }
    else if (rangeClause.getVarAssign() != null) {
      // With :=, the count is the number of defined identifiers, so for k, v := range ch counts 2
      // and, with a channel type, reports.
      checkAssignmentCountMismatch(rangeClause, rangeClause.getDefinitionList().size(), rangeExpressionType);
      GoShortVariableDeclarationSpecChecker.checkNoNewVarsInShortVarDeclaration(rangeClause, myHolder);
    }
  }

  private void checkAssignmentCountMismatch(@NotNull GoRangeClause rangeClause, int leftHandElementsCount, GoType rangeExpressionType) {
    // ranging over a channel yields a single value, other iterables at most two
    if (leftHandElementsCount > 2 || (leftHandElementsCount == 2 && rangeExpressionType instanceof GoChannelType)) {
      // The error spans the whole range clause rather than only the surplus variables.
      myHolder.newErrorAnnotation(rangeClause, GoInspectionMessageWithI18n.message("go.error.annotator.too.many.variables.in.range")).create();
    }
  }
}
