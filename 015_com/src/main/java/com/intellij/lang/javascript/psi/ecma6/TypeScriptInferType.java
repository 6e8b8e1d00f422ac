package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** An {@code infer U} type in a conditional type's test, which declares the type parameter {@code U} for its branches. */
public interface TypeScriptInferType extends TypeScriptType, TypeScriptGenericOrMappedTypeParameter {
  /** The declared parameter's name. */
  @Nullable String getVariableName();
}
