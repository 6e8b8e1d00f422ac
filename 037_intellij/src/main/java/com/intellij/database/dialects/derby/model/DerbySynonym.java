/*
 * Declares a Derby synonym whose target is given by a link name, a schema name and an object name.
 * Each of these is bound to the meta model by property name and accessor names.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A synonym of the Derby model. */
public interface DerbySynonym extends BasicModSynonym {
  BasicMetaProperty<String> TARGET_DB_LINK_NAME =
    BasicMetaProperty.of("targetDbLinkName", DerbySynonym.class, "getTargetDbLinkName", DerbySynonym.class, "setTargetDbLinkName", String.class);
  /**
   * Names getTargetObjectName and setTargetObjectName for the object part of the target.
   */
  BasicMetaProperty<String> TARGET_OBJECT_NAME =
    BasicMetaProperty.of("targetObjectName", DerbySynonym.class, "getTargetObjectName", DerbySynonym.class, "setTargetObjectName", String.class);
  BasicMetaProperty<String> TARGET_SCHEMA_NAME =
    BasicMetaProperty.of("targetSchemaName", DerbySynonym.class, "getTargetSchemaName", DerbySynonym.class, "setTargetSchemaName", String.class);

  /**
   * Narrows the schema by casting the parent.
   */
  @Override
  default @Nullable DerbySchema getSchema() {
    return (DerbySchema)getParent();
  }

  String getTargetDbLinkName();
  /**
   * The setters accept null, so any part of the target may be cleared.
   */
  void setTargetDbLinkName(@Nullable String targetDbLinkName);
  String getTargetSchemaName();
  void setTargetSchemaName(@Nullable String targetSchemaName);
}
