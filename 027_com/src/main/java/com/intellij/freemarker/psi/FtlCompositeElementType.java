package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

/**
 * A composite node type of the FreeMarker tree; it makes the code-model element of its nodes. Types that do not
 * override {@link #createPsiElement} make a plain {@link FtlCompositeElement}.
 */
public class FtlCompositeElementType extends IElementType {
  public FtlCompositeElementType(@NonNls String debugName) {
    super(debugName, FtlLanguage.INSTANCE);
  }

  public PsiElement createPsiElement(ASTNode node) {
    return new FtlCompositeElement(node);
  }
}
