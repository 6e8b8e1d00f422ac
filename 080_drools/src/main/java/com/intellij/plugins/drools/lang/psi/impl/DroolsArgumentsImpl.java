/*
 * Parse-tree element for an argument list in Drools rules. The argument expressions are taken from
 * its direct children when requested.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsArguments;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DroolsArgumentsImpl extends DroolsPsiCompositeElementImpl implements DroolsArguments {
  public DroolsArgumentsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitArguments(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof DroolsVisitor) {
      // The cast follows the instanceof check and routes the call to the Drools-specific callback.
      accept((DroolsVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    // Arguments come back in source order, and an empty argument list yields an empty list rather
    // than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
