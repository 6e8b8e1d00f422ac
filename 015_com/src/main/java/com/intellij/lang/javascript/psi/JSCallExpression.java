package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A call: the called expression and its arguments in parentheses, as f(a, b) or x.bind(this).
 */
public interface JSCallExpression extends JSCallLikeExpression, JSImplicitElementProvider {
  /** The called expression; null where it is missing. */
  JSExpression getMethodExpression();

  /** The arguments in their order; empty where there are none. */
  JSExpression[] getArguments();

  /** Whether it is an optional call, {@code f?.()}. */
  default boolean isElvis() {
    return getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.ELVIS) != null;
  }

  /** The arguments with their parentheses; null where they are missing. */
  default @Nullable JSArgumentList getArgumentList() {
    for (PsiElement child : getChildren()) {
      if (child instanceof JSArgumentList) return (JSArgumentList)child;
    }
    return null;
  }

  /** The called expression, read without parsing where the index keeps it; here it is the parsed one. */
  default JSExpression getStubSafeMethodExpression() {
    return getMethodExpression();
  }

  /** A CommonJS {@code require("module")}: an unqualified {@code require} called with one string literal. */
  default boolean isRequireCall() {
    JSExpression method = getMethodExpression();
    if (!(method instanceof JSReferenceExpression) || ((JSReferenceExpression)method).getQualifier() != null ||
        !"require".equals(((JSReferenceExpression)method).getReferenceName())) {
      return false;
    }
    JSExpression[] arguments = getArguments();
    return arguments.length == 1 && isStringLiteral(arguments[0]);
  }

  /** An AMD {@code define(...)}: an unqualified {@code define} called. */
  default boolean isDefineCall() {
    JSExpression method = getMethodExpression();
    return method instanceof JSReferenceExpression && ((JSReferenceExpression)method).getQualifier() == null &&
           "define".equals(((JSReferenceExpression)method).getReferenceName());
  }

  private static boolean isStringLiteral(JSExpression expression) {
    ASTNode node = expression.getNode();
    ASTNode token = node == null ? null : node.getFirstChildNode();
    return token != null && token.getTreeNext() == null && JSTokenTypes.STRING_LITERALS.contains(token.getElementType());
  }
}
