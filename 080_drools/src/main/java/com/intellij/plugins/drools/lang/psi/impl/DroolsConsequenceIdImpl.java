package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsConsequenceId;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for the name of a named consequence (do[name]); it has no typed children.
 */
public class DroolsConsequenceIdImpl extends DroolsPsiCompositeElementImpl implements DroolsConsequenceId {
  public DroolsConsequenceIdImpl(@NotNull final ASTNode node) {
    super(node);
  }
}
