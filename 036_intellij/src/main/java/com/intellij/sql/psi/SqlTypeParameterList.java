package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A type's parameters in angle brackets ({@code array<int>}, {@code map<text, int>}). */
public interface SqlTypeParameterList extends SqlElement {
  @NotNull List<SqlTypeElement> getTypeParameters();
}
