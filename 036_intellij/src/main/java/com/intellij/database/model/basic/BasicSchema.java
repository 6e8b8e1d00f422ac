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

  /** When the schema was last introspected (a model whose schemas do not keep it: never). */
  default @Nullable java.util.Date getIntrospectionTimestamp() {
    return null;
  }

  /** The introspector's version that last read the schema (a model whose schemas do not keep it: 0). */
  default int getIntrospectionVersion() {
    return 0;
  }
}
