/*
 * Holds one whole EL expression with its delimiters, tells the deferred form from the immediate
 * one by its first character, and exposes only its composite child nodes.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;

import java.util.ArrayList;
import java.util.List;

/** {@code ${expression}}, or {@code #{expression}} (deferred, as JSF writes it). */
public class ELExpressionHolderImpl extends ASTWrapperPsiElement implements ELExpressionHolder {
  public ELExpressionHolderImpl(ASTNode node) {
    super(node);
  }

  @Override
  public boolean isJSFELHolder() {
    return getText().startsWith("#");
  }

  /** Its nodes, without its tokens. */
  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    // A node with a first child is composite, so the "${", "}" and white-space leaves are left
    // out; a holder with no inner expression gives an empty array.
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() != null) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof ELElementVisitor) ((ELElementVisitor)visitor).visitELExpressionHolder(this);
    else visitor.visitElement(this);
  }
}
