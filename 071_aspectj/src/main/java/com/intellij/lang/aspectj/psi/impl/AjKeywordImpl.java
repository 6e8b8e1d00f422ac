package com.intellij.lang.aspectj.psi.impl;

import com.intellij.psi.PsiKeyword;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * An AspectJ keyword: a leaf that is a keyword as Java's are.
 */
public class AjKeywordImpl extends LeafPsiElement implements PsiKeyword {
  public AjKeywordImpl(IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public IElementType getTokenType() {
    return getElementType();
  }

  @Override
  public String toString() {
    return "AjKeyword:" + getText();
  }
}
