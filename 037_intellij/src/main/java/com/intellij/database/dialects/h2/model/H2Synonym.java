/*
 * Declares an H2 synonym in an H2Schema. Its target is described by a db link name, a schema name
 * and an object name, each a String property. OBJECT_ID and the three TARGET_ properties make the
 * object id and these names readable and writable by property name. The target names declared here
 * are nullable, so a synonym may leave any of them unset.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A synonym of the H2 model. */
public interface H2Synonym extends BasicModSynonym, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Synonym.class, "getObjectId", H2Synonym.class, "setObjectId", long.class);
  BasicMetaProperty<String> TARGET_DB_LINK_NAME =
    BasicMetaProperty.of("targetDbLinkName", H2Synonym.class, "getTargetDbLinkName", H2Synonym.class, "setTargetDbLinkName", String.class);
  BasicMetaProperty<String> TARGET_OBJECT_NAME =
    BasicMetaProperty.of("targetObjectName", H2Synonym.class, "getTargetObjectName", H2Synonym.class, "setTargetObjectName", String.class);
  BasicMetaProperty<String> TARGET_SCHEMA_NAME =
    BasicMetaProperty.of("targetSchemaName", H2Synonym.class, "getTargetSchemaName", H2Synonym.class, "setTargetSchemaName", String.class);

  /**
   * The parent is cast unchecked: null gives null, and any non-H2Schema parent throws
   * ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  long getObjectId();
  void setObjectId( long objectId);
  @Nullable String getTargetDbLinkName();
  void setTargetDbLinkName( @Nullable String targetDbLinkName);
  @Nullable String getTargetSchemaName();
  void setTargetSchemaName( @Nullable String targetSchemaName);
}
