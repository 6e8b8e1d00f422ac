package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/** An element whose name may be written after a prefix (a variable's @). */
public interface SqlPrefixedElement {
  /** The prefix written before the name, else null. */
  @Nullable String getNamePrefix();
}
