package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * A declared variable.
 */
public interface JSVariable extends JSFieldVariable, JSPsiElementBase, JSTypeOwner {
  @Nullable String getName();

  /** Declared with let or const: seen in its block only. */
  boolean hasBlockScope();

  boolean isConst();

  /** The text of its initializer where that is a literal or a reference, else null. */
  @Nullable String getLiteralOrReferenceInitializerText();

  /** The element whose code sees it: its block, function or file. */
  @Nullable PsiElement getDeclarationScope();

  /** The element of its declared type, or null. */
  @Nullable PsiElement getTypeElement();
}
