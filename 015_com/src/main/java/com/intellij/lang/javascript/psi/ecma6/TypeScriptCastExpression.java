package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;
import org.jetbrains.annotations.Nullable;

/** A type assertion: {@code e as T} or {@code <T>e}. */
public interface TypeScriptCastExpression extends JSExpression {
  @Nullable JSExpression getExpression();

  /** The type asserted. */
  @Nullable TypeScriptType getType();

  /** {@code e as const}. */
  boolean isConstCast();
}
