package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

/** A statement with a label, {@code a: for (...) {}}. */
public interface JSLabeledStatement extends JSStatement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** The label's name token. */
  default @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement getLabelIdentifier() {
    com.intellij.lang.ASTNode label = getNode().findChildByType(com.intellij.lang.javascript.JSTokenTypes.IDENTIFIER);
    return label == null ? null : label.getPsi();
  }

  /** The statement the label is on. */
  @org.jetbrains.annotations.Nullable JSStatement getStatement();
}
