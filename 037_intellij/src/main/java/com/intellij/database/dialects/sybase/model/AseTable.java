package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

/** A table of a schema: its columns, foreign keys and triggers. */
public interface AseTable extends BasicModTable, AseLikeTable {
  @Override
  @NotNull ModPositioningNamingFamily<? extends AseTableColumn> getColumns();

  @Override
  @NotNull ModNamingFamily<? extends AseForeignKey> getForeignKeys();
}
