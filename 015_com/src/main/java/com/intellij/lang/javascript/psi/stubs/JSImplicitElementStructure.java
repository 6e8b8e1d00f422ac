package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.Nullable;

/** What the index reads of an implicit element: its name and the mark its framework gave it. */
public interface JSImplicitElementStructure {
  String getName();

  @Nullable String getUserString();
}
