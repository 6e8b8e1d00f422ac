/*
 * Bean reference element: finds its name as a child variable and takes its type from
 * SpringELPsiImplUtil.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.el.impl.TypedELExpression;
import com.intellij.spring.el.psi.SpringELVariable;
import com.intellij.spring.el.psi.SpringELBeanReferenceExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public class SpringELBeanReferenceExpressionImpl extends SpringELExpressionImpl implements SpringELBeanReferenceExpression, TypedELExpression {
  public SpringELBeanReferenceExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELBeanReferenceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes a SpEL visitor to the typed overload so that it reaches
    // visitELBeanReferenceExpression; any other visitor goes to the superclass's accept.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public SpringELVariable getELVariable() {
    // The first SpringELVariable child, or null if there is none.
    return findChildByClass(SpringELVariable.class);
  }

  @Override
  public PsiType getType() {
    return SpringELPsiImplUtil.getType(this);
  }
}
