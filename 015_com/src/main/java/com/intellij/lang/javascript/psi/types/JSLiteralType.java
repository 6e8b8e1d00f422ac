package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;

/** The type of one value, such as `"a"`, `1` or `true`. */
public interface JSLiteralType extends JSTypeWithWidening {
  @Override
  @NotNull JSLiteralType copyWithAllowWidening(boolean allowWidening);

  /** The type of the values the literal is one of. */
  @NotNull JSType asPrimitiveType();

  @Override
  default @NotNull JSType widen(boolean allowResolve) {
    return allowWidening() ? asPrimitiveType() : this;
  }
}
