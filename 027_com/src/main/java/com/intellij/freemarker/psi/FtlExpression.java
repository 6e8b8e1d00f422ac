package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * An expression of a FreeMarker template.
 */
public interface FtlExpression extends PsiElement {
  FtlExpression[] EMPTY_ARRAY = new FtlExpression[0];

  /** The expression's type, or null where it is not known. */
  @Nullable
  FtlType getType();

  /** The value, where it is known without running the template; else null. */
  @Nullable
  default Object getConstantValue() {
    return null;
  }
}
