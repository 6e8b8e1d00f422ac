package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** A type that may be widened to a wider one where a value of it is assigned, as a literal's type to its primitive. */
public interface JSTypeWithWidening extends JSType {
  boolean allowWidening();

  @NotNull JSType copyWithAllowWidening(boolean allowWidening);

  /** The wider type, or this one where it may not be widened. */
  @NotNull JSType widen(boolean allowResolve);
}
