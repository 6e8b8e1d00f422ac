/*
 * Checks the operand of go and defer statements. An operand that is neither a call nor a builtin
 * call gets a "requires function call" error. If that operand is parenthesized, it also gets an
 * error with an unwrap fix, and if it has a function type it gets an add-parentheses fix. A call
 * operand is rejected if it is a type conversion or if GoExpressionStatementSpecChecker does not
 * permit it as a statement.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.GoDeferGoInspection;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoUnwrapParensQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;

import org.jetbrains.annotations.NotNull;

public class GoDeferGoStatementSpecChecker extends GoSpecCheckerBase<GoStatement> {

  public GoDeferGoStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoStatement statement) {
    // This checker must be registered only for these two statement kinds, because the casts below
    // rely on that.
    assert statement instanceof GoGoStatement || statement instanceof GoDeferStatement;

    String statementType = statement instanceof GoGoStatement ? "go" : "defer";
    GoExpression expression = statement instanceof GoGoStatement
                              ? ((GoGoStatement)statement).getExpression()
                              : ((GoDeferStatement)statement).getExpression();
    // Statements without an expression are not checked here.
    if (expression == null) return;

    if (!(expression instanceof GoCallExpr) && !(expression instanceof GoBuiltinCallExpr)) {
      // For an operand like (f()), both this error and the requires-call error below are created
      // on the same element.
      if (expression instanceof GoParenthesesExpr) {
        myHolder.newErrorAnnotation(expression,
                GoInspectionMessageWithI18n.message("go.error.annotator.parenthesized.expression.in.defer.or.go", statementType))
                .withFix(new GoUnwrapParensQuickFix(expression))
                .create();
      }

      GoInspectionMessage message =
        GoInspectionMessageWithI18n.message("go.error.annotator.defer.or.go.requires.function.call", statementType);
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(expression, message);

      // A function-valued operand such as defer f gets a fix that adds call parentheses, attached
      // through the base class helper together with the message.
      if (expression.getGoType(null) instanceof GoFunctionType) {
        annotation = withQuickFix(annotation, new GoDeferGoInspection.GoAddParensQuickFix(), expression, message);
      }

      annotation.create();
      // Returning here keeps non-call operands away from the checks below, which expect a call.
      return;
    }

    // A conversion such as defer int(x) is reported here, and the else branch keeps it from
    // getting a second error.
    if (GoPsiUtil.isConversionExpression(expression)) {
      myHolder.newErrorAnnotation(expression,
              GoInspectionMessageWithI18n.message("go.error.annotator.conversion.in.defer.or.go", statementType)).create();
    }
    else if (!GoExpressionStatementSpecChecker.isPermittedAsStatement(expression)) {
      myHolder.newErrorAnnotation(expression,
              GoInspectionMessageWithI18n.message("go.error.annotator.function.not.permitted.in.defer.or.go", statementType)).create();
    }
  }
}
