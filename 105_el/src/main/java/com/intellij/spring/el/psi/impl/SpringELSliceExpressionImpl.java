/*
 * PSI node for a Spring EL slice expression that reuses the generic EL slice implementation and
 * adds dispatch for Spring EL generated visitors. Both getters scan the same list of direct
 * expression children in tree order, where the first is the sliced value and the second is the
 * index.
 */
package com.intellij.spring.el.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.jsp.el.impl.ELSliceExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.el.psi.SpringELExpression;
import com.intellij.spring.el.psi.SpringELGeneratedVisitor;
import com.intellij.spring.el.psi.SpringELSliceExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringELSliceExpressionImpl extends ELSliceExpressionImpl implements SpringELSliceExpression {
  public SpringELSliceExpressionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull SpringELGeneratedVisitor visitor) {
    visitor.visitELSliceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any non-Spring visitor goes through the superclass accept, so generic EL visitors still
    // reach this node.
    if (visitor instanceof SpringELGeneratedVisitor) accept((SpringELGeneratedVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public SpringELExpression getFrom() {
    final List<SpringELExpression> array = PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    return array.get(0);
  }

  @Override
  @Nullable
  public SpringELExpression getIndex() {
    List<SpringELExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(this, SpringELExpression.class);
    // A list with one element returns null instead of an out-of-range get, and any children after
    // the second are ignored.
    return expressions.size() < 2 ? null : expressions.get(1);

  }
}
