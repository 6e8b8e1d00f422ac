package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/** The root of a modifiable model of one database: the root is the database, and holds its schemas. */
public interface BasicModSingleDatabaseRoot extends BasicSingleDatabaseRoot, BasicModRoot, BasicModDatabase {
  /** The root's namespaces, as each model of one database tells (its schemas). */
  @Override
  @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces();
}
