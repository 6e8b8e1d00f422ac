package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.Nullable;

/** An element of the code model with a name. */
public interface JSNamedElement extends JSElement, PsiNameIdentifierOwner {
  @Override
  @Nullable String getName();

  /** The node of the name, null where the name is not written in the code. */
  default @Nullable ASTNode findNameIdentifier() {
    return null;
  }

  @Override
  default @Nullable PsiElement getNameIdentifier() {
    ASTNode node = findNameIdentifier();
    return node == null ? null : node.getPsi();
  }
}
