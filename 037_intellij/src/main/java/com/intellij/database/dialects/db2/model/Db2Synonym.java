/*
 * Describes a Db2 synonym. It points at a target through a db link name, a schema name, an object
 * name and an object kind. Each target part has a meta constant that names its getter and setter
 * by string. The synonym's own schema comes from casting its parent.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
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

/** A synonym of the Db2 model. */
public interface Db2Synonym extends BasicModSynonym, BasicModIdentifiedElement {
  /**
   * The db link name is a nullable string property. Its setter accepts null, while the getter
   * below carries no nullability annotation.
   */
  BasicMetaProperty<String> TARGET_DB_LINK_NAME =
    BasicMetaProperty.of("targetDbLinkName", Db2Synonym.class, "getTargetDbLinkName", Db2Synonym.class, "setTargetDbLinkName", String.class);

  String getTargetDbLinkName();
  void setTargetDbLinkName(@Nullable String targetDbLinkName);
  /**
   * Only the schema name setter is declared here, yet TARGET_SCHEMA_NAME names both
   * getTargetSchemaName and setTargetSchemaName.
   */
  void setTargetSchemaName(@Nullable String targetSchemaName);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Synonym.class, "getObjectId", Db2Synonym.class, "setObjectId", long.class);
  /**
   * The target kind is stored as an ObjectKind, so it can be bound with ObjectKind.class like any
   * other value class.
   */
  BasicMetaProperty<ObjectKind> TARGET_OBJECT_KIND =
    BasicMetaProperty.of("targetObjectKind", Db2Synonym.class, "getTargetObjectKind", Db2Synonym.class, "setTargetObjectKind", ObjectKind.class);
  BasicMetaProperty<String> TARGET_OBJECT_NAME =
    BasicMetaProperty.of("targetObjectName", Db2Synonym.class, "getTargetObjectName", Db2Synonym.class, "setTargetObjectName", String.class);
  BasicMetaProperty<String> TARGET_SCHEMA_NAME =
    BasicMetaProperty.of("targetSchemaName", Db2Synonym.class, "getTargetSchemaName", Db2Synonym.class, "setTargetSchemaName", String.class);

  /**
   * A null parent returns null, and any parent other than a Db2Schema throws ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    return (Db2Schema)getParent();
  }
}
