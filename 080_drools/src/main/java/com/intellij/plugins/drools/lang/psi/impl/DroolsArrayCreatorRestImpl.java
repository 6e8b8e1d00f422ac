/*
 * Parse-tree element for the rest of an array creator in Drools rules. It exposes an optional
 * array initializer and a list of expressions, both found among its direct children each time they
 * are requested.
 */
package com.intellij.plugins.drools.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.plugins.drools.lang.psi.DroolsArrayCreatorRest;
import com.intellij.plugins.drools.lang.psi.DroolsArrayInitializer;
import com.intellij.plugins.drools.lang.psi.DroolsExpression;
import com.intellij.plugins.drools.lang.psi.DroolsVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DroolsArrayCreatorRestImpl extends DroolsPsiCompositeElementImpl implements DroolsArrayCreatorRest {
  public DroolsArrayCreatorRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull DroolsVisitor visitor) {
    visitor.visitArrayCreatorRest(this);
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
  @Nullable
  public DroolsArrayInitializer getArrayInitializer() {
    // Null when no initializer child is present; if there are several, only the first is returned.
    return findChildByClass(DroolsArrayInitializer.class);
  }

  @Override
  @NotNull
  public List<DroolsExpression> getExpressionList() {
    // Expressions nested inside the initializer sit below it, not directly under this node, so
    // they are not collected here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, DroolsExpression.class);
  }
}
