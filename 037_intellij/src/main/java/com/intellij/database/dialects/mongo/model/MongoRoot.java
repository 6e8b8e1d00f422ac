package com.intellij.database.dialects.mongo.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/** A root of the MongoDB model. */
public interface MongoRoot extends BasicModRoot, BasicSingleDatabaseRoot, BasicDatabase {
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

  String getDisplayName();
  void setSubstituted(boolean substituted);
  void setCurrent(boolean current);
  @NotNull ModNamingFamily<? extends MongoSchema> getSchemas();
}
