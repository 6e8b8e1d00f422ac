package com.intellij.database.dialects.sqlite.model;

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

/** A view of the SQLite model. */
public interface SqliteView extends SqliteTableOrView, BasicModView {
  BasicMetaProperty<Boolean> INVALID =
    BasicMetaProperty.of("invalid", SqliteView.class, "isInvalid", SqliteView.class, "setInvalid", boolean.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", SqliteView.class, "isSystem", SqliteView.class, "setSystem", boolean.class);

  @Override
  default @Nullable SqliteSchema getSchema() {
    return (SqliteSchema)getParent();
  }

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  /**
   * Unlike the three families above, triggers are typed to SQLite, so views own SQLite triggers
   * just as tables do.
   */
  @NotNull ModNamingFamily<? extends SqliteTrigger> getTriggers();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * Non-null by annotation, so pass an empty list to clear the errors.
   */
  void setErrors(@NotNull List<SourceError> errors);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  boolean isSystem();
  void setSystem(boolean system);
  boolean isInvalid();
  void setInvalid(boolean invalid);
}
