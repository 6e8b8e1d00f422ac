/*
 * Reports spec errors in a Go select statement by walking its communication clauses, flagging more
 * than one default clause and validating each receive case. Each receive case is checked in two
 * stages. First the receive expression must be a unary arrow expression. Only then is the left
 * side checked, either as a short variable declaration (:=) or as a plain assignment (=). All
 * errors go to the annotation holder inherited from the base checker.
 */
package com.selradex.highlighting.errors;

import com.selradex.GoTypes;
import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoCommCase;
import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoSelectStatementSpecChecker extends GoSpecCheckerBase<GoSelectStatement> {
  public GoSelectStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoSelectStatement selectStatement) {
    List<GoCaseClause> defaultCaseClauses = new SmartList<GoCaseClause>();

    for (GoCommClause commClause : selectStatement.getCommClauseList()) {
      // Default clauses have no receive statement, so they are only collected for the duplicate
      // check and then skipped.
      if (commClause.getDefault() != null) {
        defaultCaseClauses.add(commClause);
        continue;
      }

      GoCommCase commCase = commClause.getCommCase();
      GoRecvStatement recvStatement = commCase != null ? commCase.getRecvStatement() : null;
      if (recvStatement != null) checkReceiveStatement(recvStatement);
    }

    // A single default clause is legal. Only two or more are passed on, as the whole list, for
    // reporting.
    if (defaultCaseClauses.size() > 1) {
      GoSpecCheckerUtil.reportMultipleDefaults("select", defaultCaseClauses, myHolder);
    }
  }

  private void checkReceiveStatement(@NotNull GoRecvStatement receiveStatement) {
    // When the receive expression is already flagged, checking stops here, so that case gets no
    // further left-side errors.
    if (!checkReceiveExpression(receiveStatement)) {
      return;
    }

    // The := form goes through the short variable declaration rules, which include the
    // no-new-variables check. The = form instead needs assignable left operands and matching
    // counts.
    if (receiveStatement.getVarAssign() != null) {
      GoShortVariableDeclarationSpecChecker
          .checkVarSpec(receiveStatement, receiveStatement.getVarDefinitionList(), receiveStatement.getRightExpressionsList(), myHolder);
    }
    else if (receiveStatement.getAssign() != null) {
      List<GoExpression> left = receiveStatement.getLeftExpressionsList();
      // The count mismatch is checked only after the left operands have been accepted.
      if (!GoSpecCheckerUtil.checkLeftHandSideOfAssignment(left, myHolder)) {
        return;
      }

      GoSpecCheckerUtil.checkAssignmentCountMismatch(receiveStatement, left, receiveStatement.getRightExpressionsList(), myHolder);
    }
  }

  private boolean checkReceiveExpression(@NotNull GoRecvStatement receiveStatement) {
    // Parentheses are stripped so that (<-ch) is treated the same as <-ch.
    GoExpression receiveExpression = GoPsiImplUtil.unwrapParentheses(receiveStatement.getRecvExpression());
    // A missing expression is not reported here and counts as valid, so the left side is still
    // checked.
    if (receiveExpression == null) return true;

    GoUnaryExpr unaryExpr = ObjectUtils.tryCast(receiveExpression, GoUnaryExpr.class);
    PsiElement operator = unaryExpr != null ? unaryExpr.getOperator() : null;

    IElementType elementType = operator != null ? operator.getNode().getElementType() : null;
    // Anything other than a unary expression with an arrow operator fails here, for example a call
    // f() or a negation -x.
    if (!GoTypes.ARROW.equals(elementType)) {
      // The wording depends on whether the case has = or :=, so "v := f()" and a bare "f()" get
      // different messages.
      GoInspectionMessage message = receiveStatement.getAssign() != null || receiveStatement.getVarAssign() != null
                                ? GoInspectionMessageWithI18n.message("go.error.annotator.invalid.select.assignment")
                                : GoInspectionMessageWithI18n.message("go.error.annotator.invalid.select.case");
      myHolder.newErrorAnnotation(receiveExpression, message).create();

      return false;
    }

    return true;
  }
}
