package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.NotNull;

/**
 * An implied declaration as the index keeps it: what it stands for.
 */
public interface JSImplicitItem {
  @NotNull JSImplicitElement.Type getType();
}
