package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root of a Cassandra model: its keyspaces and roles. */
public interface CassRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
  @NotNull ModNamingFamily<? extends CassSchema> getSchemas();
  @NotNull ModNamingFamily<? extends CassRole> getRoles();
  boolean isCurrent();
  void setCurrent(boolean current);

  /** The root stands for the database: its namespaces are its keyspaces. */
  @Override
  default @NotNull NamingFamily<? extends BasicMateNamespace> getNamespaces() {
    return getSchemas();
  }

  /** The root has no name of its own. */
  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default boolean isNameScripted() {
    return false;
  }

  @Override
  default boolean isNameQuoted() {
    return false;
  }
}
