package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/** Something with a name and a kind: a database object, or a symbol that stands for one. */
public interface DasNamed {
  @NotNull String getName();

  @NotNull ObjectKind getKind();
}
