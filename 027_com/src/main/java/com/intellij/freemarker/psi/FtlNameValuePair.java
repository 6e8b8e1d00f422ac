package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * "name=value": a named argument, an attribute of a directive, or one assignment of #assign, #global or #local
 * (which may also be "x++" or "x += v").
 */
public class FtlNameValuePair extends FtlCompositeElement {
  public FtlNameValuePair(ASTNode node) {
    super(node);
  }

  /** The name: the pair's first child. */
  @Nullable
  public PsiElement getNameElement() {
    return getFirstChild();
  }

  public String getName() {
    PsiElement name = getNameElement();
    return name == null ? null : name.getText();
  }

  /** The value after the operator, or null. */
  @Nullable
  public FtlExpression getValueElement() {
    PsiElement name = getNameElement();
    for (PsiElement child = name == null ? null : name.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child instanceof FtlExpression) return (FtlExpression)child;
    }
    return null;
  }

  /** The operator after the name ("=", "+=", "++", ...), or null. */
  @Nullable
  public FtlTokenType getOperationToken() {
    PsiElement name = getNameElement();
    for (PsiElement child = name == null ? null : name.getNextSibling(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() instanceof FtlTokenType && child.getNode().getElementType() != FtlElementTypes.WHITE_SPACE) {
        return (FtlTokenType)child.getNode().getElementType();
      }
    }
    return null;
  }
}
