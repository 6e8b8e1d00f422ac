package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A root of the Db2 model. */
public interface Db2Root extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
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

  @NotNull ModNamingFamily<? extends Db2Schema> getSchemas();
  @NotNull ModNamingIdentifyingFamily<? extends Db2Role> getRoles();
  @NotNull ModNamingFamily<? extends Db2User> getUsers();
  void setCurrent(boolean current);
}
