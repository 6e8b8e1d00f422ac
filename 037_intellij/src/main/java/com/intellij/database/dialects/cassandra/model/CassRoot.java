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
public interface CassRoot extends BasicModSingleDatabaseRoot {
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

  /** The root keeps no name nor comment of its own (above). */
  @Override
  default void setName(@NotNull String name) {
  }

  @Override
  default void setComment(@Nullable String comment) {
  }

  @Override
  default void setNameSurrogate(boolean nameSurrogate) {
  }

  @Override
  default void setNameScripted(boolean nameScripted) {
  }

  @Override
  default void setNameQuoted(boolean nameQuoted) {
  }
}
