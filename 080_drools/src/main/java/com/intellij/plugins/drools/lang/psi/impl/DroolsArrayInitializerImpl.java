/*
 * Parse-tree element for an array initializer in Drools rules. Its entries are the variable
 * initializers found directly beneath it, read fresh from the tree on each call.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsArrayInitializer;
import com.intellij.plugins.drools.lang.psi.DroolsVariableInitializer;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsArrayInitializerImpl extends DroolsPsiCompositeElementImpl implements DroolsArrayInitializer {
  public DroolsArrayInitializerImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Routes to the array-initializer callback of the Drools visitor.
   */
  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitArrayInitializer(this);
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
  public List<DroolsVariableInitializer> getVariableInitializerList() {
    // Entries come back in source order, and an initializer with no entries gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsVariableInitializer.class);
  }
}
