/*
 * Checks an assignment statement in a fixed order: first the left-hand expressions, then the
 * operator, then the count of left against right expressions. A step that returns false stops the
 * later steps, so one statement gets only one kind of error.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoAssignOp;
import com.selradex.psi.GoAssignmentStatement;

import org.jetbrains.annotations.NotNull;

public class GoAssignmentStatementSpecChecker extends GoSpecCheckerBase<GoAssignmentStatement> {

  public GoAssignmentStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoAssignmentStatement assignmentStatement) {
    if (!GoSpecCheckerUtil.checkLeftHandSideOfAssignment(assignmentStatement.getLeftHandExprList().getExpressionList(), myHolder)) return;
    if (!checkAssignOperation(assignmentStatement)) return;
    GoSpecCheckerUtil.checkAssignmentCountMismatch(assignmentStatement, assignmentStatement.getLeftHandExprList().getExpressionList(), 
                                                   assignmentStatement.getExpressionList(), myHolder);
  }

  private boolean checkAssignOperation(@NotNull GoAssignmentStatement assignmentStatement) {
    GoAssignOp assignOp = assignmentStatement.getAssignOp();
    // Only plain = may have several targets, so a compound form such as a, b += 1, 2 is flagged on
    // its operator.
    if (assignOp.getAssign() == null && assignmentStatement.getLeftHandExprList().getExpressionList().size() > 1) {
      myHolder.newErrorAnnotation(assignOp,
                                  GoInspectionMessageWithI18n.message("go.error.annotator.unexpected.assign.operator", assignOp.getText()))
        .create();
      // Returning false keeps the count check from adding a second error to the same statement.
      return false;
    }
    return true;
  }
}
