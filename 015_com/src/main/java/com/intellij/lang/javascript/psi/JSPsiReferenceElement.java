package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** An element that refers to another by a name: a reference or an import or export specifier. */
public interface JSPsiReferenceElement extends PsiElement {
  /** The name referred to, null where it is missing. */
  @Nullable String getReferenceName();
}
