package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

/** A statement with a label, {@code a: for (...) {}}. */
public interface JSLabeledStatement extends JSStatement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  /** The statement the label is on. */
  @org.jetbrains.annotations.Nullable JSStatement getStatement();
}
