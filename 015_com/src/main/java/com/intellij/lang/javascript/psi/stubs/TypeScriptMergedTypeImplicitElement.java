package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.Nullable;

/** A member of a type made by merging several types (an intersection, a mapped type), with the type it has there. */
public interface TypeScriptMergedTypeImplicitElement extends TypeScriptProxyImplicitElement {
  @Nullable JSType getJSType();

  boolean isOptional();
}
