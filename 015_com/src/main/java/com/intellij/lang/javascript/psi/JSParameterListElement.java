package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

/** An element of a parameter list: a parameter, or a destructuring one. */
public interface JSParameterListElement extends JSParameterItem, JSElement {
  @Nullable JSType getJSType();
}
