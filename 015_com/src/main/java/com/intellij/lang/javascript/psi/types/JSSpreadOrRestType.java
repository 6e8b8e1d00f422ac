package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A type written with {@code ...}: the spread of a value into a list, or the rest of a list. */
public interface JSSpreadOrRestType extends JSType {
  /** The type after the dots. */
  @NotNull JSType getInnerType();
}
