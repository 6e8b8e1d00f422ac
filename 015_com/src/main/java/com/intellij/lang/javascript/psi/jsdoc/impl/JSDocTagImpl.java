package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;

/** A tag of a documentation comment ({@code @param {T} name text}): its name is the tag's, without the {@code @}. */
public class JSDocTagImpl extends ASTWrapperPsiElement implements JSDocTag {
  public JSDocTagImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitJSDocTag(this);
    else super.accept(visitor);
  }

  @Override
  public String getName() {
    return getFirstChild().getText().substring(1);
  }

  /** A {@code @param} tag's name refers to the parameter it documents. */
  @Override
  public com.intellij.psi.PsiReference @org.jetbrains.annotations.NotNull [] getReferences() {
    return JSDocParamReference.createReferences(this);
  }

  @Override
  public com.intellij.psi.PsiReference getReference() {
    com.intellij.psi.PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  @Override
  public com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue getValue() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue.class);
  }
}
