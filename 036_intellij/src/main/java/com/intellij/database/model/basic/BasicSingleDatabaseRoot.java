package com.intellij.database.model.basic;

/** The root of a model of one database: the root stands for the database and holds its schemas. */
public interface BasicSingleDatabaseRoot extends BasicRoot {
  @org.jetbrains.annotations.NotNull com.intellij.database.model.families.NamingFamily<? extends BasicSchema> getSchemas();
}
