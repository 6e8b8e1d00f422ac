package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the Drools expression elements; each kind of expression dispatches to its own visitor method.
 */
public abstract class DroolsExpressionImpl extends DroolsPsiCompositeElementImpl implements DroolsExpression {
  public DroolsExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public abstract void accept(@NotNull DroolsVisitor visitor);
}
