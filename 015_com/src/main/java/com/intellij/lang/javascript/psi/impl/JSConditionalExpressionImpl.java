/*
 * Reads the three parts of a conditional expression from the children of its node. The condition
 * is taken as the first expression child. Each branch is found by locating its token, `?` or `:`,
 * and scanning forward to the next expression. Only the visitor dispatch is overridden beyond
 * these getters.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The conditional operator over its node: the condition, the expression after {@code ?}, the one after {@code :}. */
public class JSConditionalExpressionImpl extends JSExpressionImpl implements JSConditionalExpression {
  public JSConditionalExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSExpression getCondition() {
    // Relies on the condition being written before `?`, so it is the first expression among the
    // children.
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  @Override
  public @Nullable JSExpression getThen() {
    return expressionAfter(JSTokenTypes.QUEST);
  }

  @Override
  public @Nullable JSExpression getElse() {
    return expressionAfter(JSTokenTypes.COLON);
  }

  /** The expression right after the token; null where the token is missing or no expression follows it before {@code :}. */
  private @Nullable JSExpression expressionAfter(@NotNull IElementType tokenType) {
    ASTNode token = getNode().findChildByType(tokenType);
    // The walk starts at the sibling right after the token; when the token is absent the loop
    // never runs and null is returned.
    for (ASTNode child = token == null ? null : token.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
      // Stopping at `:` keeps the then-part from picking up the else branch: for `c ? : b` getThen
      // gives null, not `b`.
      if (child.getElementType() == JSTokenTypes.COLON) return null;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A JavaScript visitor gets the specific callback; any other visitor falls back to the base
    // class's handling.
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSConditionalExpression(this);
    else super.accept(visitor);
  }
}
