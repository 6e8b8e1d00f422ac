package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * An AspectJ node type that makes its element from the node (the parser definition asks it).
 */
public abstract class IAspectJElementType extends IElementType {
  protected IAspectJElementType(String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  public abstract PsiElement createPsi(ASTNode node);

  @Override
  public String toString() {
    return "AJ:" + super.toString();
  }
}
