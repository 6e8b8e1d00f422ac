package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** The type `keyof T`: the keys of another type. */
public interface JSKeyofType extends JSType {
  @NotNull JSType getReferencedType();
}
