/*
 * Declares the ClickHouse view element: its schema is its parent, it holds index, foreign key and
 * check families, flags and a source error list, and it exposes temporary as its one meta property
 * here.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the ClickHouse model. */
public interface CHouseView extends CHouseLikeTable, BasicModView {
  /**
   * Names the accessors by their text, which must stay equal to isTemporary and setTemporary
   * below.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", CHouseView.class, "isTemporary", CHouseView.class, "setTemporary", boolean.class);

  @Override
  default @Nullable CHouseSchema getSchema() {
    // A parent that is not a CHouseSchema throws ClassCastException, and a null parent gives null.
    return (CHouseSchema)getParent();
  }

  ModFamily<? extends BasicModIndex> getIndices();
  ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  ModNamingFamily<? extends BasicModCheck> getChecks();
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
}
