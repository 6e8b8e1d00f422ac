/*
 * PSI node for a Spring EL select expression that keeps the generic EL select behaviour of its
 * superclass. Visitors of the Spring EL generated type are routed to visitELSelectExpression, and
 * any other visitor falls back to the inherited accept. The source expression is read from the
 * node's direct children, and the field lookup is delegated to the shared SpringELPsiImplUtil
 * helper.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELSelectExpressionImpl;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELSelectExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringELSelectExpressionImpl extends ELSelectExpressionImpl implements SpringELSelectExpression {
  public SpringELSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELSelectExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public SpringELExpression getFrom() {
    // The source is the first direct SpringELExpression child in tree order, and get(0) needs at
    // least one such child, since an empty list throws IndexOutOfBoundsException.
    final List<SpringELExpression> array = PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    return array.get(0);
  }

  @Override
  @Nullable
  public ELVariable getField() {
    return SpringELPsiImplUtil.getField(this);
  }
}
