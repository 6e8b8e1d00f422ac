package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.NotNull;

/** The identity of a type once resolved: equal ids stand for equivalent types. */
public interface JSResolvedTypeId {
  @NotNull JSType getOwnerType();
}
