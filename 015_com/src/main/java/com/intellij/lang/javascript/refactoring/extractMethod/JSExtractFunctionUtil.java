package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSBreakStatement;
import com.intellij.lang.javascript.psi.JSContinueStatement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSYieldExpression;
import com.intellij.lang.javascript.refactoring.introduce.JSIntroducedExpressionUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Finds the fragment a selection makes and checks that control does not leave it otherwise than by its end. */
public final class JSExtractFunctionUtil {
  private JSExtractFunctionUtil() {
  }

  /**
   * What stands in a list of statements (a block's, a file's or a script's): a statement, a function declaration, or the
   * white space or comment between them.
   */
  public static boolean isAcceptableStatementLevelElement(PsiElement element) {
    PsiElement parent = element == null ? null : element.getParent();
    return (element instanceof JSStatement || element instanceof JSFunction && !(element instanceof JSFunctionExpression) ||
            element instanceof PsiWhiteSpace || element instanceof PsiComment) &&
           (parent instanceof JSBlockStatement || parent instanceof JSFile || parent instanceof JSEmbeddedContent);
  }

  /**
   * Whole statements from the first to the last when the selection covers them (they are brought to one parent),
   * else the expression the selection is or is part of; null where there is neither.
   */
  public static JSCodeFragment getCodeFragment(PsiElement first, PsiElement last, int start, int end) {
    PsiElement context = first != null ? first : last;
    if (context == null) return null;
    String text = context.getContainingFile().getText();
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    if (start == end) return null;
    if (first instanceof PsiWhiteSpace || first instanceof PsiComment) first = PsiTreeUtil.skipWhitespacesAndCommentsForward(first);
    if (last instanceof PsiWhiteSpace || last instanceof PsiComment) last = PsiTreeUtil.skipWhitespacesAndCommentsBackward(last);
    if (first != null && last != null) {
      PsiElement a = first, b = last;
      while (a != null && b != null && a.getParent() != b.getParent()) {
        if (PsiTreeUtil.isAncestor(a.getParent(), b, true)) b = ancestorStatement(b);
        else a = ancestorStatement(a);
      }
      if (a != null && b != null && a.getTextRange().getStartOffset() >= start && b.getTextRange().getEndOffset() <= end) {
        List<PsiElement> statements = new ArrayList<>();
        for (PsiElement e = a; e != null; e = e.getNextSibling()) {
          if (e instanceof PsiWhiteSpace || e instanceof PsiComment) continue;
          if (!isAcceptableStatementLevelElement(e)) break;
          statements.add(e);
          if (e == b) return JSCodeFragment.forStatements(statements);
        }
      }
    }
    List<Pair<JSExpression, TextRange>> expressions = JSIntroducedExpressionUtil.findExpressionsInRange(context.getContainingFile(), start, end);
    return expressions.isEmpty() ? null : JSCodeFragment.forExpression(expressions.get(0));
  }

  private static PsiElement ancestorStatement(PsiElement element) {
    PsiElement parent = element.getParent();
    while (parent != null && !isAcceptableStatementLevelElement(parent)) parent = parent.getParent();
    return parent;
  }

  /**
   * Collects the returns and yields of the fragment's own function level and the continues of loops outside it (they
   * become returns). A break out of the fragment, returns beside such continues, or returns in statements that do not
   * end with a return (so that the code after them may run or not) are a problem.
   */
  public static String checkControlFlow(JSCodeFragment fragment, TextRange range, Set<JSReturnStatement> returns,
                                        Set<JSYieldExpression> yields, Set<JSContinueStatement> continues) {
    List<PsiElement> roots = new ArrayList<>(fragment.getStatementElements());
    if (fragment.getExpression() != null) roots.add(fragment.getExpression().first);
    for (PsiElement root : roots) {
      for (PsiElement e : SyntaxTraverser.psiTraverser(root).forceIgnore(JSFunction.class::isInstance)) {
        if (e instanceof JSReturnStatement) returns.add((JSReturnStatement)e);
        else if (e instanceof JSYieldExpression) yields.add((JSYieldExpression)e);
        else if (e instanceof JSContinueStatement) {
          JSStatement loop = ((JSContinueStatement)e).getStatementToContinue();
          if (loop != null && !range.contains(loop.getTextRange())) continues.add((JSContinueStatement)e);
        }
        else if (e instanceof JSBreakStatement) {
          JSStatement target = ((JSBreakStatement)e).getStatementToBreak();
          if (target != null && !range.contains(target.getTextRange())) {
            return JavaScriptBundle.message("javascript.refactoring.extract.function.exit.points");
          }
        }
      }
    }
    if ((!returns.isEmpty() || !continues.isEmpty()) && !fragment.getStatementElements().isEmpty()) {
      PsiElement lastStatement = ContainerUtil.getLastItem(fragment.getStatementElements());
      boolean endsByReturn = lastStatement instanceof JSReturnStatement;
      if (!returns.isEmpty() && !continues.isEmpty() || !returns.isEmpty() && !endsByReturn) {
        return JavaScriptBundle.message("javascript.refactoring.extract.function.exit.points");
      }
    }
    return null;
  }
}
