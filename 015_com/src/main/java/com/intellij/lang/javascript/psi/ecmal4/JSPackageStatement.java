/*
 * Declares an ActionScript package statement as a named source element, whose short name and
 * dotted qualified name may each be null.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

/** ActionScript's {@code package a.b { ... }}. */
public interface JSPackageStatement extends JSSourceElement, PsiNamedElement {
  @Override
  @org.jetbrains.annotations.Nullable String getName();

  @Nullable String getQualifiedName();
}
