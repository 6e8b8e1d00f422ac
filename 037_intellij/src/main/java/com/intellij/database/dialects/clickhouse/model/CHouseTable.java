/*
 * Ordinary table of the ClickHouse model: any engine other than View or MaterializedView. It holds
 * engine, engine parameters and temporary flag as described properties, and keeps its columns,
 * indices, foreign keys and checks.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the ClickHouse model. */
public interface CHouseTable extends CHouseLikeTable, BasicTable, BasicModTableOrView {
  /**
   * Set straight from the engine column when tables are read.
   */
  BasicMetaProperty<String> ENGINE =
    BasicMetaProperty.of("engine", CHouseTable.class, "getEngine", CHouseTable.class, "setEngine", String.class);
  BasicMetaProperty<String> ENGINE_PARAMS =
    BasicMetaProperty.of("engineParams", CHouseTable.class, "getEngineParams", CHouseTable.class, "setEngineParams", String.class);
  /**
   * Set from is_temporary when tables are read.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", CHouseTable.class, "isTemporary", CHouseTable.class, "setTemporary", boolean.class);

  /**
   * The parent is taken to be the owning schema.
   */
  @Override
  default @Nullable CHouseSchema getSchema() {
    return (CHouseSchema)getParent();
  }

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  void setSystem(boolean system);
  /**
   * Declared here as well as in the shared table interface.
   */
  void setTemporary(boolean temporary);
  @Nullable String getEngine();
  void setEngine( @Nullable String engine);
  @Nullable String getEngineParams();
  void setEngineParams( @Nullable String engineParams);
}
