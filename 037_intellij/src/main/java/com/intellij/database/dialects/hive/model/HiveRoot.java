package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A root of the Hive model. */
public interface HiveRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase, BasicModSingleDatabaseRoot {
  @NotNull ModNamingFamily<? extends HiveRole> getRoles();
  @NotNull ModNamingFamily<? extends HiveMacro> getMacros();
  @NotNull ModNamingFamily<? extends HiveFunction> getFunctions();
  void setCurrent(boolean current);

  /** The root stands for the database: its namespaces are its schemas. */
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

  @NotNull ModNamingFamily<? extends HiveSchema> getSchemas();
}
