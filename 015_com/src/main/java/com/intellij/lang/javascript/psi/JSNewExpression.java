package com.intellij.lang.javascript.psi;

/** A `new` expression. */
public interface JSNewExpression extends JSCallLikeExpression {
  /** The arguments with their parentheses; null where they are missing. */
  default @org.jetbrains.annotations.Nullable JSArgumentList getArgumentList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSArgumentList.class);
  }

  /** The constructor called, or the index's copy of it where the code is not loaded. */
  default @org.jetbrains.annotations.Nullable JSExpression getStubSafeMethodExpression() {
    return getMethodExpression();
  }
}
