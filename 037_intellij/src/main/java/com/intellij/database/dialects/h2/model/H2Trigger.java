/*
 * Declares an H2 trigger on an H2Table. It has column names from BasicColumniation, an optional
 * condition, state flags, source errors, an object id and a schema name. OBJECT_ID and SCHEMA_NAME
 * expose the object id and the schema name by property name. schemaName is a separate string and
 * is not derived from the parent chain, which runs through getTable.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of the H2 model. */
public interface H2Trigger extends BasicModTrigger, BasicColumniation, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Trigger.class, "getObjectId", H2Trigger.class, "setObjectId", long.class);
  BasicMetaProperty<String> SCHEMA_NAME =
    BasicMetaProperty.of("schemaName", H2Trigger.class, "getSchemaName", H2Trigger.class, "setSchemaName", String.class);

  /**
   * An unchecked cast of the parent: null gives null, and a parent that is not an H2Table throws
   * ClassCastException.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setColNames(@NotNull List<String> colNames);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  long getObjectId();
  void setObjectId(long objectId);
  @Nullable String getSchemaName();
  void setSchemaName(@Nullable String schemaName);
}
