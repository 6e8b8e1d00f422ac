package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

/** A key's string literal type; copies are made by each kind through {@link #createInstance}. */
public abstract class JSLiteralKeyTypeBaseImpl extends JSStringLiteralTypeImpl implements JSLiteralKeyType {
  protected JSLiteralKeyTypeBaseImpl(@NotNull String literal, @NotNull JSTypeSource source) {
    super(literal, false, source);
  }

  protected abstract @NotNull JSLiteralKeyTypeBaseImpl createInstance(@NotNull String literal, @NotNull JSTypeSource source);

  @Override
  protected @NotNull JSStringLiteralTypeImpl copyWithNewSource(@NotNull JSTypeSource source) {
    return createInstance(getLiteral(), source);
  }
}
