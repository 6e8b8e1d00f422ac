/*
 * Answers questions about a function expression by scanning the children of its syntax node. An =>
 * token marks an arrow function, and whatever comes first after that token decides whether the
 * body is an expression or a block. The name, accessor and constructor checks go to the static
 * helpers of JSFunctionImpl, so declarations and expressions answer them the same way. Whether the
 * expression is called where it is written is found by climbing out through any parentheses to the
 * call.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.Nullable;

/**
 * A function expression over its node.
 */
public class JSFunctionExpressionImpl extends JSFunctionImpl<JSQualifiedStub<?>> implements JSFunctionExpression {
  public JSFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public JSExpression replace(JSExpression other) {
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  public boolean isArrowFunction() {
    return getNode().findChildByType(JSTokenTypes.EQGT) != null;
  }

  @Override
  public @Nullable String getName() {
    return JSFunctionImpl.getFunctionName(this);
  }

  @Override
  public boolean isGetProperty() {
    return JSFunctionImpl.hasAccessorKeyword(this, JSTokenTypes.GET_KEYWORD);
  }

  @Override
  public boolean isSetProperty() {
    return JSFunctionImpl.hasAccessorKeyword(this, JSTokenTypes.SET_KEYWORD);
  }

  @Override
  public boolean isConstructor() {
    return JSFunctionImpl.isConstructor(this);
  }

  @Override
  public boolean isShorthandArrowFunction() {
    ASTNode arrow = getNode().findChildByType(JSTokenTypes.EQGT);
    if (arrow == null) return false;
    // The first expression or block after the arrow decides, and other children in between are
    // passed over. In x => x + 1 an expression comes first, so the result is true; in x => { } a
    // block comes first, so it is false.
    for (ASTNode body = arrow.getTreeNext(); body != null; body = body.getTreeNext()) {
      if (body.getPsi() instanceof JSExpression) return true;
      if (body.getPsi() instanceof JSBlockStatement) return false;
    }
    return false;
  }

  @Override
  public boolean isAnonymousFunctionCall() {
    // Climbing through parentheses makes (function(){})() count: callee becomes the parenthesized
    // expression, and its parent is the call.
    PsiElement callee = this;
    while (callee.getParent() instanceof JSParenthesizedExpression) callee = callee.getParent();
    PsiElement parent = callee.getParent();
    // The expression must be the callee and not an argument. In f(function(){}) the parent is a
    // call, but its method expression is f, so the result is false.
    return parent instanceof JSCallExpression && ((JSCallExpression)parent).getMethodExpression() == callee;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSFunctionExpression(this);
    else visitor.visitElement(this);
  }
}
