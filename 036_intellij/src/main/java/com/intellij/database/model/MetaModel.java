package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** What a DBMS's model holds: the kinds of its elements. */
public interface MetaModel {
  /** The kinds that hold schema objects by name (databases, schemas). */
  @NotNull Set<ObjectKind> getNamespaces();
}
