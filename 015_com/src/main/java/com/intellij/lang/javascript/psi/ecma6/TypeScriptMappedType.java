package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** A mapped type: {@code { [K in keyof T]: T[K] }}. */
public interface TypeScriptMappedType extends TypeScriptType {
  @Nullable TypeScriptMappedTypeParameter getTypeParameter();
}
