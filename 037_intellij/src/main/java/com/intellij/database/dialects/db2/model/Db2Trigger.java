/*
 * Declares the accessors of a Db2 trigger: state flags, source errors, schema name and column
 * names. It reaches the table or view it belongs to by casting its parent. SCHEMA_NAME binds the
 * property name "schemaName" to getSchemaName and setSchemaName by method name, so the meta model
 * can read and write it.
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

/** A trigger of the Db2 model. */
public interface Db2Trigger extends BasicModTrigger, BasicColumniation {
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  void setSchemaName(@Nullable String schemaName);
  void setColNames(@NotNull List<String> x);
  @Nullable String getSchemaName();

  /**
   * The parent is cast, so a parent that is not a Db2TriggerTarget throws ClassCastException,
   * while a trigger with no parent yields null.
   */
  default @Nullable Db2TriggerTarget getTriggerTarget() {
    return (Db2TriggerTarget)getParent();
  }
  BasicMetaProperty<String> SCHEMA_NAME =
    BasicMetaProperty.of("schemaName", Db2Trigger.class, "getSchemaName", Db2Trigger.class, "setSchemaName", String.class);
}
