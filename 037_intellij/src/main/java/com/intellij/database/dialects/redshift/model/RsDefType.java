/*
 * Declares a Redshift def type as a named, identified schema object with positioned attributes, a
 * sub-kind, a definition text, a default expression and a not-null flag. Each stored property is
 * registered as a metadata constant. Its schema is its parent, cast to RsSchema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A def type of the Redshift model. */
public interface RsDefType extends BasicSchemaObject, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * Each constant pairs a property name with getter and setter names given as strings, which must
   * match the methods declared below.
   */
  BasicMetaProperty<String> DEFAULT_EXPRESSION =
    BasicMetaProperty.of("defaultExpression", RsDefType.class, "getDefaultExpression", RsDefType.class, "setDefaultExpression", String.class);
  BasicMetaProperty<Boolean> NOT_NULL =
    BasicMetaProperty.of("notNull", RsDefType.class, "isNotNull", RsDefType.class, "setNotNull", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsDefType.class, "getObjectId", RsDefType.class, "setObjectId", long.class);
  BasicMetaProperty<String> DEFINITION =
    BasicMetaProperty.of("definition", RsDefType.class, "getDefinition", RsDefType.class, "setDefinition", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsDefType.class, "getStateNumber", RsDefType.class, "setStateNumber", long.class);
  /**
   * The value class is the PgDataTypeSubKind enum, and setSubKind rejects null by contract, so
   * callers must pass a sub-kind.
   */
  BasicMetaProperty<PgDataTypeSubKind> SUB_KIND =
    BasicMetaProperty.of("subKind", RsDefType.class, "getSubKind", RsDefType.class, "setSubKind", PgDataTypeSubKind.class);

  ModPositioningNamingFamily<? extends RsDefTypeAttribute> getAttributes();
  long getStateNumber();
  void setStateNumber(long stateNumber);
  PgDataTypeSubKind getSubKind();
  void setSubKind(@NotNull PgDataTypeSubKind subKind);
  String getDefinition();
  void setDefinition(@Nullable String definition);
  @Nullable String getDefaultExpression();
  void setDefaultExpression(@Nullable String defaultExpression);
  boolean isNotNull();
  void setNotNull(boolean notNull);

  @Override
  default @Nullable RsSchema getSchema() {
    // Casting a null parent yields null; a parent that is not an RsSchema throws
    // ClassCastException.
    return (RsSchema)getParent();
  }
}
