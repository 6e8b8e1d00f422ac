package com.intellij.database.model;

public final class ModelConsts {
  /** The name of an element that has none; compared by identity, so names are deduplicated to keep this instance. */
  public static final String NO_NAME = "";

  /** The data type of an element that has none yet. */
  public static final DataType NO_DATA_TYPE = DataType.UNKNOWN;

  /** The kinds of tables and views: what holds columns and rows. */
  public static final java.util.Set<ObjectKind> TABLE_OR_VIEW_KINDS = java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(
    java.util.List.of(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.FOREIGN_TABLE, ObjectKind.VIRTUAL_TABLE)));

  private ModelConsts() {
  }
}
