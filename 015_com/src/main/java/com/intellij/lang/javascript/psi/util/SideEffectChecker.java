package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/** Whether evaluating code may change something: calls, assignments, increments, deletes, awaits, yields. */
public final class SideEffectChecker {
  private static final TokenSet CHANGING_PREFIXES =
    TokenSet.create(JSTokenTypes.PLUSPLUS, JSTokenTypes.MINUSMINUS, JSTokenTypes.DELETE_KEYWORD, JSTokenTypes.AWAIT_KEYWORD);

  private SideEffectChecker() {
  }

  /** True when the expression, outside the bodies of the functions it creates, holds such an operation. */
  public static boolean mayHaveSideEffects(@NotNull PsiElement element) {
    if (element instanceof JSFunction) return false;
    if (element instanceof JSCallExpression || element instanceof JSNewExpression || element instanceof JSAssignmentExpression ||
        element instanceof JSPostfixExpression || element instanceof JSYieldExpression ||
        element instanceof JSPrefixExpression && CHANGING_PREFIXES.contains(((JSPrefixExpression)element).getOperationSign())) {
      return true;
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (mayHaveSideEffects(child)) return true;
    }
    return false;
  }
}
