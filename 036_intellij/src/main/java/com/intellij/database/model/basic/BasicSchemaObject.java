package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
/** An object held by a schema. */
public interface BasicSchemaObject extends BasicNamedElement {
  /** The schema the object is in: its nearest schema parent. */
  @Override
  default @Nullable BasicSchema getSchema() {
    return BasicMixinElement.parent(this, BasicSchema.class);
  }

  /** The name of the schema the object is in. */
  default @Nullable String getSchemaName() {
    BasicSchema schema = getSchema();
    return schema == null ? null : schema.getName();
  }

}
