package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.NotNull;

/** {@code A | B} or {@code A & B}. */
public interface TypeScriptUnionOrIntersectionType extends TypeScriptType {
  TypeScriptType @NotNull [] getTypes();

  boolean isIntersectionType();

  boolean isUnionType();
}
