package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** A parameter as a function's signature sees it: its name, its type and whether it is optional or a rest one. */
public interface JSParameterItem {
  JSParameterItem[] EMPTY_ARRAY = new JSParameterItem[0];

  @Nullable String getName();

  /** The type as declared, without the array of a rest parameter; by default its decorator's. */
  default @Nullable JSType getSimpleType() {
    JSParameterTypeDecorator decorator = getTypeDecorator();
    return decorator == null ? null : decorator.getSimpleType();
  }

  /** The type the parameter has in the function's body; as declared where nothing more is known. */
  default @Nullable JSType getInferredType() {
    return getSimpleType();
  }

  @Nullable JSParameterTypeDecorator getTypeDecorator();

  boolean isOptional();

  boolean isRest();
}
