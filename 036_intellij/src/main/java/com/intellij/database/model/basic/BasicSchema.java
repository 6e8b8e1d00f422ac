package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;

public interface BasicSchema extends BasicNamespace {
  /** The database that holds the schema, none where the schema stands under the root. */
  @Override
  default @Nullable BasicDatabase getDatabase() {
    return BasicMixinElement.parent(this, BasicDatabase.class);
  }

  @Override
  default @Nullable BasicSchema getSchema() {
    return this;
  }
}
