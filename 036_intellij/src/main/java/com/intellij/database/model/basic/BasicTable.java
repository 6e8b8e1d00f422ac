package com.intellij.database.model.basic;

import com.intellij.database.model.DasTable;
import org.jetbrains.annotations.Nullable;

public interface BasicTable extends BasicTableOrView, DasTable {
  /** The table's primary key, if it has one. */
  @Nullable BasicKey getPrimaryKey();
}
