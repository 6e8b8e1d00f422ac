/*
 * PSI wrapper for a go version directive node, exposing the go keyword and the optional version
 * token as direct children looked up by type. accept routes module visitors to
 * visitGoVersionDirective.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoGoVersionDirectiveImpl extends ASTWrapperPsiElement implements VgoGoVersionDirective {
  public VgoGoVersionDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitGoVersionDirective(this);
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
  public PsiElement getGoVersion() {
    // Null when the directive has no version token, for example when the version is missing after
    // the keyword.
    return findChildByType(VgoTypes.GO_VERSION);
  }

  @Override
  @NotNull
  public PsiElement getGo() {
    // Fails instead of returning null if the go keyword child is missing.
    return findNotNullChildByType(VgoTypes.GO);
  }

}
