package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** An element that refers to another by a name: a reference or an import or export specifier. */
public interface JSPsiReferenceElement extends PsiElement {
  /** The name referred to, null where it is missing. */
  @Nullable String getReferenceName();

  /** The name's token, null where it is missing. */
  default @Nullable PsiElement getReferenceNameElement() {
    return null;
  }

  /** What the name refers to (each implementation resolves its own way). */
  default com.intellij.psi.ResolveResult @org.jetbrains.annotations.NotNull [] multiResolve(boolean incompleteCode) {
    return com.intellij.psi.ResolveResult.EMPTY_ARRAY;
  }
}
