package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;

/** A root of the Spark model. */
public interface SparkRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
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

  @NotNull ModNamingFamily<? extends SparkSchema> getSchemas();
}
