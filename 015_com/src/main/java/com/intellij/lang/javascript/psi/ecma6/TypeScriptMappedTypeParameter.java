package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** The key parameter of a mapped type, {@code K in keyof T}. */
public interface TypeScriptMappedTypeParameter extends TypeScriptGenericOrMappedTypeParameter {
  /** The type after {@code in}. */
  @Nullable TypeScriptType getTypeElement();

  /** The type after {@code as}, which renames the keys; null where none is written. */
  @Nullable TypeScriptType getNameType();
}
