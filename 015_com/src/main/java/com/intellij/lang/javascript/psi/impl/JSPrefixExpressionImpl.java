/*
 * Splits a prefix expression into its operator token and its operand. The operator is the first
 * child before the operand that is neither whitespace nor a comment.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An operator before its operand over its node: the first token that is no expression, then the operand.
 */
public class JSPrefixExpressionImpl extends JSExpressionImpl implements JSPrefixExpression {
  public JSPrefixExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable IElementType getOperationSign() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      // Reaching the operand first means no operator comes before it, so the result is null.
      if (child instanceof JSExpression) return null;
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) return child.getNode().getElementType();
    }
    return null;
  }

  @Override
  public @Nullable JSExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors without JavaScript methods go to the superclass's accept rather than straight to
    // visitElement.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSPrefixExpression(this);
    else super.accept(visitor);
  }
}
