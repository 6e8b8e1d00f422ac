/*
 * Finds the parts of an if statement by walking its children in order rather than by fixed
 * positions. This way, a part that is missing in unfinished code gives null instead of some other
 * element. The condition is the first expression before any statement, the then-branch is the
 * first statement before else, and the else-branch is the first statement after the else keyword.
 * Edits insert or replace through JSChangeUtil, relative to this statement within its parent.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An if statement over its node: the expression in its parentheses, the statement after them, and the one after
 * {@code else}.
 */
public class JSIfStatementImpl extends JSElementImpl implements JSIfStatement {
  public JSIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable JSExpression getCondition() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSExpression) return (JSExpression)child;
      // Reaching a statement first means the parentheses hold no expression, as in if () x;, so a
      // later expression is never taken for the condition.
      if (child instanceof JSStatement) return null;
    }
    return null;
  }

  @Override
  public @Nullable JSStatement getThen() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSStatement) return (JSStatement)child;
      // Stopping at else keeps if (a) else y; from returning y as the then-branch.
      if (child.getNode().getElementType() == JSTokenTypes.ELSE_KEYWORD) return null;
    }
    return null;
  }

  @Override
  public @Nullable JSStatement getElse() {
    ASTNode elseKeyword = getNode().findChildByType(JSTokenTypes.ELSE_KEYWORD);
    // Without an else keyword the loop starts from null and does not run, so the result is null.
    for (ASTNode child = elseKeyword == null ? null : elseKeyword.getTreeNext(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSStatement) return (JSStatement)child.getPsi();
    }
    return null;
  }

  @Override
  public JSStatement addStatementBefore(JSStatement toAdd) {
    // The statement is added to the parent as a sibling before this one, not inside this
    // statement.
    return (JSStatement)JSChangeUtil.doAddBefore(getParent(), toAdd, this);
  }

  @Override
  public JSStatement addStatementAfter(JSStatement toAdd) {
    return (JSStatement)JSChangeUtil.doAddAfter(getParent(), toAdd, this);
  }

  @Override
  public JSStatement replace(JSStatement with) {
    return JSChangeUtil.replaceStatement(this, with);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSIfStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
