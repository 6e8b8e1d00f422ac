package com.intellij.sql.completion;

import com.intellij.util.indexing.ID;

/** The index of how often each type name is used in the project's SQL, keyed by dialect id and name; not built here, so off. */
final class SqlTypesStatisticIndex {
  static final boolean IS_ENABLED = false;
  static final ID<String, Integer> NAME = ID.create("SqlTypesStatisticIndex");

  private SqlTypesStatisticIndex() {
  }
}
