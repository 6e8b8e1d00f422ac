/*
 * PSI wrapper for a module directive node, exposing the module keyword and the optional identifier
 * as direct children looked up by type. accept routes module visitors to visitModuleDirective.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleDirectiveImpl extends ASTWrapperPsiElement implements VgoModuleDirective {
  public VgoModuleDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitModuleDirective(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A VgoVisitor gets the kind-specific callback, and any other visitor falls back to the base
    // behavior.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Null when no identifier token follows the keyword as a direct child.
    return findChildByType(VgoTypes.IDENTIFIER);
  }

  @Override
  @NotNull
  public PsiElement getModule() {
    // Fails instead of returning null if the module keyword child is missing.
    return findNotNullChildByType(VgoTypes.MODULE);
  }

}
