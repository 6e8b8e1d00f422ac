package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the ClickHouse model. */
public interface CHouseRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
  /** The root stands for the server: its namespaces are its schemas (databases). */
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

  @NotNull ModNamingFamily<? extends CHouseRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends CHouseUser> getUsers();
  @NotNull ModNamingFamily<? extends CHouseRole> getRoles();
  void setCurrent(boolean current);
  @NotNull ModNamingFamily<? extends CHouseSchema> getSchemas();
}
