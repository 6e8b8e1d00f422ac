/*
 * Declares the HSQLDB synonym element under a schema. The names of the db link, schema and object
 * it targets are its meta properties.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A synonym of the HSQLDB model. */
public interface HsqlSynonym extends BasicModSynonym {
  /**
   * Meta property for the target db link name; like the other two, it is a nullable String.
   */
  BasicMetaProperty<String> TARGET_DB_LINK_NAME =
    BasicMetaProperty.of("targetDbLinkName", HsqlSynonym.class, "getTargetDbLinkName", HsqlSynonym.class, "setTargetDbLinkName", String.class);
  BasicMetaProperty<String> TARGET_OBJECT_NAME =
    BasicMetaProperty.of("targetObjectName", HsqlSynonym.class, "getTargetObjectName", HsqlSynonym.class, "setTargetObjectName", String.class);
  BasicMetaProperty<String> TARGET_SCHEMA_NAME =
    BasicMetaProperty.of("targetSchemaName", HsqlSynonym.class, "getTargetSchemaName", HsqlSynonym.class, "setTargetSchemaName", String.class);

  /**
   * Narrows the schema by casting the parent; a parent that is not a schema throws
   * ClassCastException, and no parent gives null.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

  @Nullable String getTargetDbLinkName();
  void setTargetDbLinkName(@Nullable String targetDbLinkName);
  @Nullable String getTargetSchemaName();
  void setTargetSchemaName(@Nullable String targetSchemaName);
}
