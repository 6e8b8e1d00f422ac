package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI for a module path with its optional version. The path refers to the module's folder: a local path
 * ("../lib") from the go.mod's folder, a module path to the root of the dependency of that path.
 */
public class VgoModuleSpecImpl extends ASTWrapperPsiElement implements VgoModuleSpec {
  public VgoModuleSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull VgoVisitor visitor) {
    visitor.visitModuleSpec(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof VgoVisitor) accept((VgoVisitor)visitor);
    else super.accept(visitor);
  }

  /** The module path comes first, so it is always there. */
  @Override
  @NotNull
  public PsiElement getIdentifier() {
    return findNotNullChildByType(VgoTypes.IDENTIFIER);
  }

  /** The second identifier, null when the version is missing. */
  @Override
  @Nullable
  public PsiElement getModuleVersion() {
    PsiElement identifier = getIdentifier().getNextSibling();
    while (identifier != null && identifier.getNode().getElementType() != VgoTypes.IDENTIFIER) identifier = identifier.getNextSibling();
    return identifier;
  }

  @Override
  public FileReference @NotNull [] getReferences() {
    PsiElement identifier = getIdentifier();
    String text = identifier.getText();
    String path = StringUtil.unquoteString(text);
    int start = identifier.getStartOffsetInParent() + (text.length() - path.length()) / 2;
    return VgoReference.createSet(path, this, start).getAllReferences();
  }
}
