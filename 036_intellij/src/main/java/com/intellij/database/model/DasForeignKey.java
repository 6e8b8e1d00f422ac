package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A foreign key: its columns refer to columns of another table. */
public interface DasForeignKey extends DasConstraint {
  /** What the database does to the referring rows when a referred row is deleted or updated. */
  enum RuleAction {NO_ACTION, RESTRICT, CASCADE, SET_NULL, SET_DEFAULT}

  enum Deferrability {NOT_DEFERRABLE, INITIALLY_IMMEDIATE, INITIALLY_DEFERRED}

  @Nullable DasTable getRefTable();

  @NotNull MultiRef<? extends DasTypedObject> getRefColumns();

  @Nullable String getRefTableName();

  @Nullable String getRefTableSchema();

  @Nullable String getRefTableCatalog();

  @Nullable RuleAction getDeleteRule();

  @Nullable RuleAction getUpdateRule();

  @Nullable Deferrability getDeferrability();
}
