/*
 * Element for and/&& nodes, built by the factory on top of the shared EL binary-expression base.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELBinaryExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELBinaryAndExpression;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringELBinaryAndExpressionImpl extends ELBinaryExpressionImpl implements SpringELBinaryAndExpression {
  public SpringELBinaryAndExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELBinaryAndExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends SpEL visitors to visitELBinaryAndExpression; other visitors get the base class's
    // handling.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<SpringELExpression> getELExpressionList() {
    // Direct children that are SpEL expressions, in text order. For a and b that is a, then b,
    // because the operator token is not an expression. The list is empty when there are no such
    // children.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
  }
}
