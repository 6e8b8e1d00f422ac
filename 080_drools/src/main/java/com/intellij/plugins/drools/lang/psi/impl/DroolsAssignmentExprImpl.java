/*
 * Parse-tree element for an assignment expression in Drools rules. Operators and operand
 * expressions are kept as two separate lists, each collected from direct children in source order
 * on request.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAssignmentExpr;
import com.intellij.plugins.drools.lang.psi.DroolsAssignmentOperator;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsAssignmentExprImpl extends DroolsExpressionImpl implements DroolsAssignmentExpr {
  public DroolsAssignmentExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitAssignmentExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) {
      accept((DroolsVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DroolsAssignmentOperator> getAssignmentOperatorList() {
    // This is a list rather than a single operator, so more than one operator child may be
    // present; it is empty if the parser produced none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsAssignmentOperator.class);
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    // Holds the operands only, so relating them to operators means matching positions across the
    // two lists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
