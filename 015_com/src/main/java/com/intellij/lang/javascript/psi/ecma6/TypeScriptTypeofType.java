package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** The type of a value, {@code typeof a.b}. */
public interface TypeScriptTypeofType extends TypeScriptType {
  /** The expression's text, {@code a.b}. */
  @Nullable String getReferenceText();

  /** The expression after {@code typeof}, or null where there is none. */
  @Nullable com.intellij.lang.javascript.psi.JSExpression getExpression();
}
