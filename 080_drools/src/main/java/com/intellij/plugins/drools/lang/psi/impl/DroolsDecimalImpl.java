package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsDecimal;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a rule attribute's numeric value; it has no typed children.
 */
public class DroolsDecimalImpl extends DroolsPsiCompositeElementImpl implements DroolsDecimal {
  public DroolsDecimalImpl(@NotNull final ASTNode node) {
    super(node);
  }
}
