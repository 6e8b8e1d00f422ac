/*
 * Element for new Type(args): finds the qualified type name and the argument list among its
 * children and takes its type from SpringELPsiImplUtil.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.el.impl.TypedELExpression;
import com.intellij.spring.el.psi.SpringELQualifiedType;
import com.intellij.spring.el.psi.SpringELNewExpression;
import com.intellij.spring.el.psi.SpringELParameterList;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;

import org.jetbrains.annotations.NotNull;

public class SpringELNewExpressionImpl extends SpringELExpressionImpl implements SpringELNewExpression, TypedELExpression {
  public SpringELNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes SpEL visitors to visitELNewExpression and leaves others to the superclass.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  public SpringELQualifiedType getELQualifiedType() {
    // First qualified-type child, or null if the node has none.
    return findChildByClass(SpringELQualifiedType.class);
  }

  @Override
  public SpringELParameterList getELParameterList_2() {
    // First parameter-list child; null when the node has no argument list.
    return findChildByClass(SpringELParameterList.class);
  }

  @Override
  public PsiType getType() {
    return SpringELPsiImplUtil.getType(this);
  }
}
