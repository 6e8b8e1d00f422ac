/*
 * Checks that a function with results ends in a terminating statement. check() finds the body of a
 * function or method declaration, or of a function literal. It skips functions with no body and
 * functions whose result is missing or void. Otherwise it asks the recursive isTerminating about
 * the last statement of the body. If that statement does not terminate, it marks the body's last
 * child with a missing-return error. isPanicCall handles the simple-statement case.
 */
package com.selradex.highlighting.errors;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoPsiUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a function, declared or literal, that has results and whose body does not end in a terminating statement:
 * a return or goto, a call of panic, a labeled terminating statement, an if whose branches both terminate, or a for
 * loop with no condition that no break leaves. Switch and select statements are taken as terminating.
 */
public class GoFunctionDeclarationSpecChecker extends GoSpecCheckerBase<GoSignatureOwner> {
  public GoFunctionDeclarationSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull GoSignatureOwner function) {
    // Signature owners of any other kind get no body here, so nothing is checked for them.
    GoBlock body = function instanceof GoFunctionOrMethodDeclaration ? ((GoFunctionOrMethodDeclaration)function).getBlock()
                   : function instanceof GoFunctionLit ? ((GoFunctionLit)function).getBlock() : null;
    GoSignature signature = function.getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    // Without results a function may fall off its end.
    if (body == null || result == null || result.isVoid()) return;
    if (!isTerminating(body)) {
      // the closing brace of the body is marked
      PsiElement end = body.getLastChild();
      // The body itself is marked when it has no last child.
      myHolder.newErrorAnnotation(end != null ? end : body, GoInspectionMessageWithI18n.message("go.error.annotator.missing.return")).create();
    }
  }

  private static boolean isTerminating(GoBlock block) {
    // An empty block has no last item, and a null statement matches no case below. So "func f()
    // int {}" is reported.
    return block != null && isTerminating(ContainerUtil.getLastItem(block.getStatementList()));
  }

  private static boolean isTerminating(GoStatement statement) {
    if (statement instanceof GoReturnStatement || statement instanceof GoGotoStatement || statement instanceof GoSwitchStatement
        || statement instanceof GoSelectStatement) {
      return true;
    }
    if (statement instanceof GoLabeledStatement) return isTerminating(((GoLabeledStatement)statement).getStatement());
    // Only a statement that is a call of panic terminates among simple statements.
    if (statement instanceof GoSimpleStatement) return isPanicCall((GoSimpleStatement)statement);
    if (statement instanceof GoIfStatement) {
      GoIfStatement ifStatement = (GoIfStatement)statement;
      GoElseStatement elseStatement = ifStatement.getElseStatement();
      // An if with no else never terminates, and its then-branch must terminate too.
      if (elseStatement == null || !isTerminating(ifStatement.getBlock())) return false;
      // An else-if chain recurses, so "if a {return 1} else if b {return 2}" fails at the inner
      // if, which has no else.
      return elseStatement.getIfStatement() != null ? isTerminating(elseStatement.getIfStatement()) : isTerminating(elseStatement.getBlock());
    }
    if (statement instanceof GoForStatement) {
      GoForStatement loop = (GoForStatement)statement;
      GoForClause clause = loop.getForClause();
      // Any condition or range clause makes the loop non-terminating. "for {}" and "for i := 0; ;
      // i++ {}" pass this test.
      if (loop.getExpression() != null || loop.getRangeClause() != null || clause != null && clause.getExpression() != null) return false;
      // Breaks are searched at any depth, but only those that GoPsiUtil.getBreakStatementOwner
      // ties to this loop count.
      return !ContainerUtil.exists(PsiTreeUtil.findChildrenOfType(loop, GoBreakStatement.class),
                                   b -> GoPsiUtil.getBreakStatementOwner(b) == loop);
    }
    return false;
  }

  private static boolean isPanicCall(GoSimpleStatement statement) {
    GoLeftHandExprList list = statement.getLeftHandExprList();
    // getOnlyItem gives null unless the list holds exactly one expression.
    GoExpression expression = list != null ? ContainerUtil.getOnlyItem(list.getExpressionList()) : null;
    // The callee's text must be exactly "panic", as in panic("x").
    return expression instanceof GoCallExpr && ((GoCallExpr)expression).getExpression() != null
           && ((GoCallExpr)expression).getExpression().textMatches("panic");
  }
}
