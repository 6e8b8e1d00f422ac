package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A name that refers to something, written in the code ({@link JSReferenceExpression}) or kept in a type. */
public interface JSReferenceItem {
  @Nullable String getReferenceName();

  /** Whether the name is written after a qualifier, {@code a.b} rather than {@code b}. */
  default boolean hasQualifier() {
    return false;
  }

  /** The reference before the dot, where that is a reference too; else null. */
  default @Nullable JSReferenceItem getReferenceItemQualifier() {
    return null;
  }
}
