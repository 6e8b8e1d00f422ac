/*
 * PSI wrapper for an exclude directive node. It exposes the keyword, the optional parentheses and
 * the listed module specs, each found by scanning direct children by type. accept sends module
 * visitors to visitExcludeDirective and all other visitors to the generic path.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoExcludeDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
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

public class VgoExcludeDirectiveImpl extends ASTWrapperPsiElement implements VgoExcludeDirective {
  public VgoExcludeDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitExcludeDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a VgoVisitor gets the kind-specific callback, and any other visitor gets
    // the base element behavior.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoModuleSpec> getModuleSpecList() {
    // Returns only direct children, in source order, and an empty list when no spec is present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Null when no parenthesis token is a direct child, as in a form without a block.
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getExclude() {
    // findNotNullChildByType fails instead of returning null if the keyword child is missing.
    return findNotNullChildByType(VgoTypes.EXCLUDE);
  }

}
