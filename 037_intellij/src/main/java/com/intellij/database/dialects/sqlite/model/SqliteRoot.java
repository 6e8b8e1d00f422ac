package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the SQLite model. */
public interface SqliteRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
  /** The root stands for the file's database: its namespaces are its schemas (main, temp and the attached ones). */
  @Override
  default @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces() {
    return getSchemas();
  }

  /** The root has no name of its own. */
  @Override
  default boolean isNameSurrogate() {
    return true;
  }

  @Override
  default boolean isNameScripted() {
    return false;
  }

  @Override
  default boolean isNameQuoted() {
    return false;
  }

  @NotNull ModNamingFamily<? extends SqliteCollation> getCollations();
  void setCurrent(boolean current);
  @NotNull ModNamingFamily<? extends SqliteSchema> getSchemas();
}
