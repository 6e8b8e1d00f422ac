package com.intellij.database.dialects.db2.model.properties;

/** When a Db2 generated column takes its value. */
public enum Db2GeneratedColumnKind {
  ALWAYS,
  BY_DEFAULT
}
