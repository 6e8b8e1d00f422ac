/*
 * Wraps a parser syntax-tree node as a PSI element and adds no data of its own. Its only behavior
 * is visitor dispatch: a DroolsVisitor is sent to visitAssignmentOperator, and any other visitor
 * goes to the superclass.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsAssignmentOperator;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class DroolsAssignmentOperatorImpl extends DroolsPsiCompositeElementImpl implements DroolsAssignmentOperator {
  public DroolsAssignmentOperatorImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final DroolsVisitor visitor) {
    visitor.visitAssignmentOperator(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // The instanceof check lets generic platform visitors still reach this node through the base
    // handling, while Drools-aware visitors get the typed callback.
    if (visitor instanceof DroolsVisitor) accept((DroolsVisitor)visitor);
    else super.accept(visitor);
  }
}
