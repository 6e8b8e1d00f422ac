/*
 * Decides whether an expression standing alone as a statement is allowed, and otherwise reports it
 * as evaluated but not used, with fixes that keep or complete the value. A call is accepted when
 * it is not a conversion and passes isPermittedAsStatement. An unresolved reference and a receive
 * operation are also accepted. isPermittedAsStatement is also used by the go/defer checker. It
 * rejects truly builtin calls, and it rejects calls by a listed name when that name resolves to
 * the builtin or into the unsafe file.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.selradex.quickfix.GoFinishCallQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoExpressionStatementSpecChecker extends GoSpecCheckerBase<GoExpression> {
  /**
   * Names of builtins whose result must be used. A call by one of these names is rejected only
   * when it resolves to the builtin, so a user function named len passes.
   */
  private static final Set<String> NOT_PERMITTED_AS_STATEMENT_BUILTIN_FUNCTIONS = ContainerUtil.immutableSet(
          "append",
          "cap",
          "complex",
          "imag",
          "len",
          "real"
  );
  /**
   * Names of unsafe-package functions, handled the same way but checked against the unsafe file.
   */
  private static final Set<String> NOT_PERMITTED_AS_STATEMENT_UNSAFE_FUNCTIONS = ContainerUtil.immutableSet(
          "Alignof",
          "Sizeof",
          "Offsetof"
  );

  public GoExpressionStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoExpression statement) {
    GoExpression expression = statement.unwrapParentheses();
    // Non-references get null here, and so do unresolved references, which the condition below
    // accepts.
    PsiElement resolve = expression instanceof GoReferenceExpression ? ((GoReferenceExpression)expression).resolve() : null;
    // permitted calls, unresolved references and receive operations are valid statements
    if (((expression instanceof GoCallExpr ||
          expression instanceof GoBuiltinCallExpr) &&
         !GoPsiUtil.isConversionExpression(expression) &&
         isPermittedAsStatement(expression))
        || (expression instanceof GoReferenceExpression &&
            resolve == null)
        || (expression instanceof GoUnaryExpr &&
            ((GoUnaryExpr)expression).getArrow() != null)) {
      return;
    }

    GoInspectionMessage message = GoInspectionMessageWithI18n
      .message("go.error.annotator.evaluated.but.not.used", 
               expression instanceof GoFunctionLit ? "func literal" : statement.getText());
    AnnotationBuilder annotation = myHolder.newErrorAnnotation(statement, message);

    // A bare function or method reference, such as f, or a func literal gets two fixes: store the
    // value in a local variable, or finish the call.
    if (resolve instanceof GoFunctionOrMethodDeclaration 
        || resolve instanceof GoMethodSpec
        || expression instanceof GoFunctionLit) {
      annotation = annotation.withFix(new GoAddLocalVarForExpressionQuickFix(statement));
      annotation = annotation.withFix(new GoFinishCallQuickFix(statement));
    }
    else if (!(expression instanceof GoCallExpr)) {
      annotation = annotation.withFix(new GoAddLocalVarForExpressionQuickFix(statement));
    }

    annotation.create();
  }

  public static boolean isPermittedAsStatement(@NotNull GoExpression call) {
    // Both callers check for these two kinds before calling.
    assert call instanceof GoCallExpr || call instanceof GoBuiltinCallExpr;
    if (call instanceof GoBuiltinCallExpr) {
      // A GoBuiltinCallExpr is permitted only when it is not truly builtin.
      return !((GoBuiltinCallExpr)call).isTrulyBuiltin();
    }
    GoExpression expression = ((GoCallExpr)call).getExpression().unwrapParentheses();
    if (!(expression instanceof GoReferenceExpression)) {
      // Calls through non-reference callees, such as func(){}() or f()(), are always permitted.
      return true;
    }
    GoReferenceExpression referenceExpression = (GoReferenceExpression)expression;
    // Only the identifier text is compared, so any call named, for example, Sizeof matches here,
    // and resolution decides the result.
    String name = referenceExpression.getIdentifier().getText();
    if (!NOT_PERMITTED_AS_STATEMENT_BUILTIN_FUNCTIONS.contains(name) && !NOT_PERMITTED_AS_STATEMENT_UNSAFE_FUNCTIONS.contains(name)) {
      return true;
    }
    PsiElement resolve = referenceExpression.resolve();
    // For example, len(x) that resolves to the builtin returns false, while a locally declared len
    // or an unresolved name returns true.
    return !GoPsiImplUtil.builtin(resolve) && (resolve == null || !GoPsiImplUtil.isUnsafeFile(resolve.getContainingFile()));
  }
}
