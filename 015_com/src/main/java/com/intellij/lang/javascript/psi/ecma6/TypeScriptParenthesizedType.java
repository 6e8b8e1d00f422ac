package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** A type in parentheses, {@code (A | B)}. */
public interface TypeScriptParenthesizedType extends TypeScriptType {
  @Nullable TypeScriptType getInnerType();
}
