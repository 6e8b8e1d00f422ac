/*
 * Materialized view in the ClickHouse model, child of a schema, with engine, engine parameters and
 * temporary flag as described properties. It keeps its columns, indices, foreign keys and checks,
 * and it also has source text. The introspector stores mv_engine as its engine and SHOW CREATE
 * TABLE text as its source.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A mat view of the ClickHouse model. */
public interface CHouseMatView extends CHouseLikeTable, BasicModTableOrView, BasicSchemaObject, BasicModSourceAware {
  /**
   * The strings name the getter and setter declared below, so they must stay in step.
   */
  BasicMetaProperty<String> ENGINE =
    BasicMetaProperty.of("engine", CHouseMatView.class, "getEngine", CHouseMatView.class, "setEngine", String.class);
  BasicMetaProperty<String> ENGINE_PARAMS =
    BasicMetaProperty.of("engineParams", CHouseMatView.class, "getEngineParams", CHouseMatView.class, "setEngineParams", String.class);
  /**
   * The temporary flag is set from is_temporary when the table rows are read.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", CHouseMatView.class, "isTemporary", CHouseMatView.class, "setTemporary", boolean.class);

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
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isSystem();
  void setSystem(boolean system);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  /**
   * Holds mv_engine rather than the engine column, which for these objects is MaterializedView.
   */
  @Nullable String getEngine();
  void setEngine(@Nullable String engine);
  @Nullable String getEngineParams();
  void setEngineParams(@Nullable String engineParams);
}
