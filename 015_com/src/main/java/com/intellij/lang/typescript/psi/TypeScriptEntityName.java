package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiPolyVariantReference;
import org.jetbrains.annotations.Nullable;

/** A dotted name that refers to a namespace or type: {@code A.B} in {@code import x = A.B}. */
public interface TypeScriptEntityName extends JSElement, PsiPolyVariantReference, com.intellij.lang.javascript.psi.JSPsiReferenceElement {
  /** The name before the last dot. */
  @Nullable TypeScriptEntityName getQualifier();

  @Override
  @Nullable String getReferenceName();

  @Override
  com.intellij.psi.ResolveResult @org.jetbrains.annotations.NotNull [] multiResolve(boolean incompleteCode);
}
