/*
 * Gives typed access to a require directive's children: its module specs in source order, the
 * require keyword, and the parentheses that the block form carries. Visitors of the go.mod
 * language reach visitRequireDirective, and other visitors get the generic walk.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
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
 * PSI for a require directive, either single-line or a parenthesized block.
 */
public class VgoRequireDirectiveImpl extends ASTWrapperPsiElement implements VgoRequireDirective {
  public VgoRequireDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitRequireDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoModuleSpec> getModuleSpecList() {
    // Only direct children are collected, so each spec inside a block counts once, in file order;
    // an empty block gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Override
  @Nullable
  public PsiElement getLparen() {
    // Null for the single-line form. The left and right parentheses are looked up separately, so a
    // block missing one still yields the other.
    return findChildByType(VgoTypes.LPAREN);
  }

  @Override
  @Nullable
  public PsiElement getRparen() {
    return findChildByType(VgoTypes.RPAREN);
  }

  @Override
  @NotNull
  public PsiElement getRequire() {
    // findNotNullChildByType throws when no require token is a child, so this node is only valid
    // with the keyword present.
    return findNotNullChildByType(VgoTypes.REQUIRE);
  }

}
