package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;

/**
 * A name, possibly qualified: x, a.b.
 */
public interface JSReferenceExpression extends JSQualifiedExpression, JSReferenceItem, com.intellij.psi.PsiPolyVariantReference, JSElvisOwner,
                                              JSPsiReferenceElement {
  /** The last name; null where it is missing. */
  String getReferenceName();

  /** The leaf of the last name; null where it is missing. */
  PsiElement getReferenceNameElement();

  @Override
  com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode);

  /** The expression before the dot; null where there is none. */
  JSExpression getQualifier();

  /** The last name, as {@link #getReferenceName()}. */
  default String getReferencedName() {
    return getReferenceName();
  }

  @Override
  default boolean hasQualifier() {
    return getQualifier() != null;
  }

  /** The expression before the dot, as {@link #getQualifier()}. */
  default JSExpression getQualifier_2() {
    return getQualifier();
  }

  /** Whether the name follows an optional-chaining {@code ?.} rather than a dot. */
  boolean isElvis();

  /** What a reference names, where its kind tells: an entity name of an import or export ({@code import x = A.B}). */
  enum Kind {
    ImportExport
  }
}
