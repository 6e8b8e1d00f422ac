/*
 * Declares a Db2 view that is both a trigger target and a view. It holds state flags and source
 * errors, plus child families of triggers, checks, columns ordered by position, indices and
 * foreign keys, and it reaches its schema through its parent. SYSTEM and AUTO_CREATED expose two
 * boolean flags to the meta model by property and accessor name.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A view of the Db2 model. */
public interface Db2View extends Db2TriggerTarget, BasicModView {
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", Db2View.class, "isSystem", Db2View.class, "setSystem", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  void setTemporary(boolean temporary);
  /**
   * Triggers, checks and foreign keys are kept in naming families, columns in a family that also
   * tracks position, and indices in a plain family.
   */
  @NotNull ModNamingFamily<? extends Db2Trigger> getTriggers();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  @NotNull ModPositioningNamingFamily<? extends Db2ViewColumn> getColumns();
  boolean isSystem();
  void setSystem(boolean system);
  void setAutoCreated(boolean autoCreated);
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  boolean isTemporary();
  /**
   * Binds "autoCreated" to isAutoCreated and setAutoCreated by name, with boolean.class behind the
   * boxed Boolean type.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2View.class, "isAutoCreated", Db2View.class, "setAutoCreated", boolean.class);

  /**
   * Casts the parent, so a view with no parent yields null and a parent that is not a schema
   * throws ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
