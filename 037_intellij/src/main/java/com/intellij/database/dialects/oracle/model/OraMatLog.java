/*
 * Holds a materialized view log's flags for what it records about each changed row, and turns them
 * into with-clause text. Each flag has a BasicMetaProperty whose name strings must match the
 * accessor methods.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A materialized view log of a table of the Oracle model: what it records of each changed row. */
public interface OraMatLog extends BasicModNamedElement, BasicModIdentifiedElement, BasicSchemaObject {
  BasicMetaProperty<Boolean> WITH_NEW_VALUES =
    BasicMetaProperty.of("withNewValues", OraMatLog.class, "isWithNewValues", OraMatLog.class, "setWithNewValues", boolean.class);
  BasicMetaProperty<Boolean> WITH_OBJECT_ID =
    BasicMetaProperty.of("withObjectId", OraMatLog.class, "isWithObjectId", OraMatLog.class, "setWithObjectId", boolean.class);
  BasicMetaProperty<Boolean> WITH_PRIMARY_KEY =
    BasicMetaProperty.of("withPrimaryKey", OraMatLog.class, "isWithPrimaryKey", OraMatLog.class, "setWithPrimaryKey", boolean.class);
  BasicMetaProperty<Boolean> WITH_ROW_ID =
    BasicMetaProperty.of("withRowId", OraMatLog.class, "isWithRowId", OraMatLog.class, "setWithRowId", boolean.class);
  BasicMetaProperty<Boolean> WITH_SEQUENCE =
    BasicMetaProperty.of("withSequence", OraMatLog.class, "isWithSequence", OraMatLog.class, "setWithSequence", boolean.class);
  /**
   * The new-values flag is stored like the others, but withOptions below never reads it, so it
   * never shows in that text.
   */
  boolean isWithNewValues();
  void setWithNewValues(boolean withNewValues);
  boolean isWithObjectId();
  void setWithObjectId(boolean withObjectId);
  boolean isWithPrimaryKey();
  void setWithPrimaryKey(boolean withPrimaryKey);
  boolean isWithRowId();
  void setWithRowId(boolean withRowId);
  boolean isWithSequence();
  void setWithSequence(boolean withSequence);

  /** "with" and what each row's record holds: "with primary key, rowid"; empty where none is named. */
  default @NotNull String withOptions() {
    java.util.List<String> options = new java.util.ArrayList<>();
    // The output order is fixed as primary key, rowid, object id, sequence, whatever order the
    // flags were set in; with only primary key and sequence set, the result is "with primary key,
    // sequence".
    if (isWithPrimaryKey()) options.add("primary key");
    if (isWithRowId()) options.add("rowid");
    if (isWithObjectId()) options.add("object id");
    if (isWithSequence()) options.add("sequence");
    // With no flag set the list is empty, and the result is the empty string rather than a bare
    // "with"; join puts ", " only between items, so one option gives e.g. "with rowid".
    return options.isEmpty() ? "" : "with " + String.join(", ", options);
  }
}
