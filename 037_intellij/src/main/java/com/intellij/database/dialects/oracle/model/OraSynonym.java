package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A synonym of the Oracle model: a schema's, or a public one (in PUBLIC), of an object possibly over a database link. */
public interface OraSynonym extends BasicModSynonym, BasicModIdentifiedElement {
  BasicMetaProperty<String> TARGET_SCHEMA_NAME = BasicModSynonym.TARGET_SCHEMA_NAME;
  BasicMetaProperty<String> TARGET_DB_LINK_NAME = BasicModSynonym.TARGET_DB_LINK_NAME;
  BasicMetaProperty<String> TARGET_OBJECT_NAME = BasicModSynonym.TARGET_OBJECT_NAME;
  BasicMetaProperty<com.intellij.database.model.ObjectKind> TARGET_OBJECT_KIND = BasicModSynonym.TARGET_OBJECT_KIND;
  BasicMetaProperty<Boolean> INVALID =
    BasicMetaProperty.of("invalid", OraSynonym.class, "isInvalid", OraSynonym.class, "setInvalid", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);

  /** The name of the synonym's schema. */
  default @Nullable String getSchemaName() {
    BasicSchema schema = getSchema();
    return schema == null ? null : schema.getName();
  }
}
