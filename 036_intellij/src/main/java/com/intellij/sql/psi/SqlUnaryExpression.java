package com.intellij.sql.psi;

/** An expression of one operand and an operator. */
public interface SqlUnaryExpression extends SqlExpression {
  /** The operator's element: the first child that is no operand, white space or comment. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getOpSignElement() {
    for (com.intellij.psi.PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExpression) continue;
      com.intellij.psi.tree.IElementType type = e.getNode() == null ? null : e.getNode().getElementType();
      if (type != null && !SqlTokens.WS_OR_COMMENTS.contains(type)) return e;
    }
    return null;
  }

  /** The operator's token type. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.tree.IElementType getOpSign() {
    com.intellij.psi.PsiElement e = getOpSignElement();
    return e == null || e.getNode() == null ? null : e.getNode().getElementType();
  }
}
