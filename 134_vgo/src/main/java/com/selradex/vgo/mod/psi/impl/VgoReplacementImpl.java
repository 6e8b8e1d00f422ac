/*
 * Wraps one replacement node of the go.mod syntax tree. Its module-spec children are gathered in
 * source order. The first spec is the module being replaced, and the second, when present, is what
 * replaces it. Visitors of the go.mod language get visitReplacement, and any other visitor gets
 * the generic element walk.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI for one replacement: the first module spec is replaced by the second.
 */
public class VgoReplacementImpl extends ASTWrapperPsiElement implements VgoReplacement {
  public VgoReplacementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitReplacement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a VgoVisitor has visitReplacement, so a generic platform visitor falls back to the
    // inherited accept.
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<VgoModuleSpec> getModuleSpecList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, VgoModuleSpec.class);
  }

  @Override
  @NotNull
  public VgoModuleSpec getSource() {
    // At least one spec child is required here: on an empty list get(0) throws
    // IndexOutOfBoundsException instead of returning null.
    return getModuleSpecList().get(0);
  }

  @Override
  @Nullable
  public VgoModuleSpec getTarget() {
    List<VgoModuleSpec> specs = getModuleSpecList();
    // With a single spec this gives null instead of throwing, and any spec after the second is
    // never looked at.
    return specs.size() < 2 ? null : specs.get(1);
  }
}
