package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;

/** An indexed access type, {@code T[K]}: the owner type {@code T} indexed by the parameter type {@code K}. */
public interface TypeScriptIndexedAccessType extends TypeScriptType {
  @Nullable TypeScriptType getOwnerTypeElement();

  @Nullable TypeScriptType getParameterTypeElement();
}
