/*
 * Decides whether a JavaScript live-template context applies at a PSI element. The element must
 * sit in an unqualified reference whose parent passes a caller's predicate. Otherwise that
 * reference must end a chain of names joined by '-', and the parent of the enclosing binary
 * expression must pass the predicate. The one-argument isInContext uses "is an expression
 * statement" as the predicate, and isSeparatedMinusName hands the chain test to the recursive
 * private helper.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.liveTemplates.JSStatementContextTypeBase;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSStatementContextType extends JSStatementContextTypeBase {
  private JSStatementContextType() {
    super("JS_STATEMENT", JavaScriptCodeContextType.class);
  }

  /**
   * By default the reference must make up a whole expression statement.
   */
  public static boolean isInContext(@Nullable PsiElement at) {
    return isInContext(at, el -> el instanceof JSExpressionStatement);
  }

  public static boolean isInContext(@Nullable PsiElement at, Predicate<PsiElement> condition) {
    if (!JavaScriptCodeContextType.areJavaScriptTemplatesApplicable(at)) return false;

    final PsiElement parent = at.getParent();
    // A qualified reference such as "x.foo" is rejected.
    if (!(parent instanceof JSReferenceExpression) || ((JSReferenceExpression)parent).getQualifier() != null) return false;
    final PsiElement grandParent = parent.getParent();
    if (condition.test(grandParent)) return true;
    // This is the fallback when the reference is an operand of a binary expression, as while
    // typing "a-b".
    return isSeparatedMinusName(parent, condition::test);
  }

  public static boolean isSeparatedMinusName(@NotNull PsiElement refExpression, @NotNull Condition<? super PsiElement> expectedParent) {
    final PsiElement topParent = refExpression.getParent();
    // place is two levels above the reference, that is, the parent of the enclosing binary
    // expression.
    PsiElement place = topParent != null? topParent.getParent() : null;
    if (place != null && expectedParent.value(place)) {
      return isChainedMinusBinaryExpression(refExpression);
    }
    return false;
  }

  // Checks whether the reference is the right part of a chain of unqualified names joined by '-', like "a-b-c".
  private static boolean isChainedMinusBinaryExpression(@NotNull PsiElement refExpression) {
    final PsiElement grandParent = refExpression.getParent();
    if (!(grandParent instanceof JSBinaryExpression)) {
      return false;
    }
    final PsiElement sibling = refExpression.getPrevSibling();
    if (sibling == null) {
      return false;
    }
    if (sibling.getNode().getElementType() != JSTokenTypes.MINUS) {
      return false;
    }
    // For "a-b-c", parsed as (a-b)-c, this is the binary a-b when starting from c, whose right
    // operand b is checked by recursion. From b it is the reference a, which the last line
    // accepts.
    PsiElement bePrevSibling = sibling.getPrevSibling();
    if (bePrevSibling instanceof JSBinaryExpression) {
      final JSExpression rOperand = ((JSBinaryExpression)bePrevSibling).getROperand();
      if (rOperand instanceof JSReferenceExpression && ((JSReferenceExpression)rOperand).getQualifier() == null && refExpression != rOperand) {
        return isChainedMinusBinaryExpression(rOperand);
      }
    }

    // If the left side is a binary expression whose right operand failed the test above, the
    // result is false.
    return bePrevSibling instanceof JSReferenceExpression && ((JSReferenceExpression)bePrevSibling).getQualifier() == null;
  }
}
