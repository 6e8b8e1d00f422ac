package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiElement;

/**
 * What the languages built on JavaScript may do their own way when code is made from text.
 */
public final class JSInheritedLanguagesHelper {
  private static final ConfigurableProvider DEFAULT_PROVIDER = new ConfigurableProvider();

  private JSInheritedLanguagesHelper() {
  }

  /** The provider for the context's language; no language here brings its own, so JavaScript's. */
  public static ConfigurableProvider getConfigurableProvider(PsiElement context) {
    return DEFAULT_PROVIDER;
  }

  /**
   * The kind an inheriting language gives a literal whose first token is of the type; null where it leaves the kind to
   * JavaScript, as every language here does.
   */
  public static JSLiteralExpressionKind getCustomLiteralKind(JSLiteralExpression literal, com.intellij.psi.tree.IElementType firstTokenType) {
    return null;
  }

  /** JavaScript's way of making code from text. */
  /** Whether a language built on JavaScript takes the expression as the target of an assignment; none here does. */
  public static boolean isLHSExpression(com.intellij.lang.javascript.psi.JSExpression expression) {
    return false;
  }

  /** Whether a call without {@code new} of a constructor is one in the call's language (a language built on JavaScript
   *  may take it as something else); none here does otherwise. */
  public static boolean constructorCallWithoutNewActual(JSCallExpression call) {
    return true;
  }

  public static class ConfigurableProvider {
    /** The expression of the text, parsed in the context's language. */
    public PsiElement createExpressionFromText(String text, PsiElement context) {
      return JSChangeUtil.createExpressionWithContext(text, context);
    }

    /** A parameter or variable of the language's own form; null where the generic ones do. */
    public PsiElement createParameterOrVariableItem(String destruct, PsiElement context) {
      return null;
    }
  }

  /** Whether the expression, standing as a statement, would do nothing of its own (no assignment, call, {@code new},
   *  increment, {@code delete}, {@code await} or {@code yield}): such an expression is worth keeping in a variable. */
  public static boolean isBadExpressionStatement(JSExpression expression) {
    if (expression instanceof JSAssignmentExpression || expression instanceof JSCallLikeExpression ||
        expression instanceof JSPostfixExpression || expression instanceof JSYieldExpression) {
      return false;
    }
    return !(expression instanceof JSPrefixExpression prefix) || !com.intellij.psi.tree.TokenSet.create(
      com.intellij.lang.javascript.JSTokenTypes.PLUSPLUS, com.intellij.lang.javascript.JSTokenTypes.MINUSMINUS,
      com.intellij.lang.javascript.JSTokenTypes.DELETE_KEYWORD, com.intellij.lang.javascript.JSTokenTypes.AWAIT_KEYWORD)
      .contains(prefix.getOperationSign());
  }

  public static PsiElement createExpressionFromText(String text, PsiElement context) {
    return getConfigurableProvider(context).createExpressionFromText(text, context);
  }
}
