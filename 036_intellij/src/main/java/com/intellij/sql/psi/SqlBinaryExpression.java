package com.intellij.sql.psi;

/** An expression of two operands and an operator. */
public interface SqlBinaryExpression extends SqlExpression {
  @org.jetbrains.annotations.Nullable SqlExpression getLOperand();

  @org.jetbrains.annotations.Nullable SqlExpression getROperand();

  /** The operator's token type. */
  @org.jetbrains.annotations.Nullable com.intellij.psi.tree.IElementType getOpSign();

  /** The operator's element: the first element after the left operand that is no white space or comment (none before
   *  the right operand). */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getOpSignElement() {
    SqlExpression left = getLOperand();
    for (com.intellij.psi.PsiElement e = left == null ? null : left.getNextSibling(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlExpression) return null;
      com.intellij.psi.tree.IElementType type = e.getNode() == null ? null : e.getNode().getElementType();
      if (type != null && !SqlTokens.WS_OR_COMMENTS.contains(type)) return e;
    }
    return null;
  }
}
