package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the Drools code-model elements: a PSI element wrapped around its AST node.
 */
public class DroolsPsiCompositeElementImpl extends ASTWrapperPsiElement {
  public DroolsPsiCompositeElementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
