package com.intellij.freemarker.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression that may stand before a dot, an index or a built-in, and that may itself be qualified.
 */
public interface FtlReferenceQualifier extends FtlExpression {
  /** What stands before this expression ("a" in "a.b"), or null. */
  @Nullable
  FtlReferenceQualifier getReferenceQualifier();
}
