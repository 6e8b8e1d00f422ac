package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSynonym extends BasicSchemaObject {
  @NotNull ObjectKind getTargetObjectKind();

  @Nullable String getTargetObjectName();

  /** The name of the target's schema (null: the synonym's own). */
  @Nullable String getTargetSchemaName();
  /** The database link the target is reached through (Oracle's), if any. */
  default @Nullable String getTargetDbLinkName() {
    return null;
  }

  /** The object the synonym stands for, found by its schema's and its own name among the model's schemas, or null. */
  default @Nullable BasicElement getTargetObject() {
    String name = getTargetObjectName(), schemaName = getTargetSchemaName();
    BasicSchema schema = getSchema();
    if (name == null || schema == null) return null;
    if (schemaName != null && !schemaName.equals(schema.getName())) {
      BasicElement database = schema.getParent();
      schema = database == null ? null : (BasicSchema)database.getChildren().find(e -> e instanceof BasicSchema && schemaName.equals(e.getName()));
      if (schema == null) return null;
    }
    ObjectKind kind = getTargetObjectKind();
    return schema.getChildren().find(e -> name.equals(e.getName()) && (kind == ObjectKind.NONE || kind == e.getKind()));
  }
}
