/*
 * Wraps a replace directive node as PSI: the two accept methods send a VgoVisitor to
 * visitReplaceDirective and any other visitor to the default, and the getters read children of the
 * node. getReplacementList returns the REPLACEMENT children in document order; both parentheses
 * are null for a one-line directive.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI for a replace directive, either single-line or a parenthesized block.
 */
public class VgoReplaceDirectiveImpl extends ASTWrapperPsiElement implements VgoReplaceDirective {
  public VgoReplaceDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitReplaceDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A plain PsiElementVisitor falls back to the base accept, so visitors that are not go.mod
    // visitors still walk this element.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoReplacement> getReplacementList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoReplacement.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getReplace() {
    // For trees built by VgoParser this child exists, since the directive's marker opens on the
    // replace keyword itself.
    return findNotNullChildByType(VgoTypes.REPLACE);
  }

}
