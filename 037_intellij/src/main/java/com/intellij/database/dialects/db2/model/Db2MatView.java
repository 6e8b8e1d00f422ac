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

/** A mat view of the Db2 model. */
public interface Db2MatView extends BasicModTableOrView, BasicModSourceAware {
  /**
   * Binds system to isSystem and setSystem by name, so renaming either accessor needs this string
   * changed too.
   */
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", Db2MatView.class, "isSystem", Db2MatView.class, "setSystem", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * The errors list is non-null both ways, so clearing the errors means passing an empty list.
   */
  void setErrors(@NotNull List<SourceError> errors);
  void setTemporary(boolean temporary);
  ModNamingFamily<? extends BasicModCheck> getChecks();
  /**
   * Columns are kept in a family by position as well as by name.
   */
  ModPositioningNamingFamily<? extends Db2MatViewColumn> getColumns();
  boolean isSystem();
  void setSystem(boolean system);
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  boolean isObfuscated();
  boolean isTemporary();
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  /**
   * Binds sourceTextLength by name with an int.class value class, so the length has no null state.
   */
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", Db2MatView.class, "getSourceTextLength", Db2MatView.class, "setSourceTextLength", int.class);

  /**
   * Narrows the inherited schema getter by casting the parent; a null parent gives null.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
