package com.intellij.database.dialects.db2.model.properties;

/** What a Db2 routine does when an argument is null. */
public enum Db2NullInputAction {
  CALLED_ON_NULL_INPUT,
  RETURNS_NULL_ON_NULL_INPUT
}
