/*
 * Abstract base with no members of its own; its constructor only hands the AST node up to the
 * shared wrapper base.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the rule attribute elements.
 */
public abstract class DroolsAbstractAttributeImpl extends DroolsPsiCompositeElementImpl {
  public DroolsAbstractAttributeImpl(@NotNull ASTNode node) {
    super(node);
  }
}
