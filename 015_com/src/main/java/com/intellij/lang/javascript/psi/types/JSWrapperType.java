package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A type that wraps another one and mostly behaves as it. */
public interface JSWrapperType extends JSType {
  @NotNull JSType getOriginalType();
}
