package com.intellij.freemarker.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite element of a FreeMarker template's code model.
 */
public class FtlCompositeElement extends ASTWrapperPsiElement {
  public FtlCompositeElement(ASTNode node) {
    super(node);
  }

  /** The template this element is in, or null where it is in a file of another language. */
  public FtlFile getContainingFtlFile() {
    PsiFile file = getContainingFile();
    return file instanceof FtlFile ? (FtlFile)file : null;
  }

  /** The children of the given node type, in order. */
  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> List<T> findChildrenByType(IElementType type) {
    List<T> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) result.add((T)child.getPsi());
    }
    return result;
  }
}
