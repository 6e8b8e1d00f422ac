package com.intellij.database.dialects.db2.model.properties;

/** Whether a Db2 procedure commits when it returns. */
public enum Db2CommitOnReturnPolicy {
  YES,
  NO
}
