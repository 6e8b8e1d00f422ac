/*
 * Describes a column of a Snowflake table, adding a collation property and reaching its table by
 * casting the parent element.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column of the Snowflake model. */
public interface SFlakeTableColumn extends BasicModTableColumn {
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", SFlakeTableColumn.class, "getCollation", SFlakeTableColumn.class, "setCollation", String.class);

  /**
   * The auto-increment and computed flags get setters here; their getters are not declared in this
   * interface.
   */
  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
  @Nullable String getCollation();
  void setCollation(@Nullable String collation);

  @Override
  default @NotNull SFlakeTable getTable() {
    // The parent must be an SFlakeTable; any other parent type throws ClassCastException at this
    // cast.
    return (SFlakeTable)getParent();
  }
}
