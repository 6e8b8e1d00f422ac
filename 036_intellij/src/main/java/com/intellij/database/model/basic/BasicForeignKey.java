package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BasicForeignKey extends BasicConstraint, BasicMixinForeignKey {
  /** Whether the referenced table is in another schema than the foreign key's table. */
  default boolean isReferencingAnotherSchema() {
    String refSchemaName = getRefSchemaName();
    BasicLikeTable table = getTable();
    BasicElement schema = table == null ? null : table.getParent();
    return refSchemaName != null && schema != null && !refSchemaName.equals(schema.getName());
  }

  default @Nullable BasicLikeTable getTable() {
    return getLikeTable();
  }

  /** The key of the referenced table the foreign key refers to. */
  @Nullable BasicKey getRefKey();

  @Nullable String getRefSchemaName();

  @Nullable String getRefTableName();

  @Nullable String getRefKeyName();

  @NotNull List<String> getRefColNames();

  @NotNull CascadeRule getOnUpdate();

  @NotNull CascadeRule getOnDelete();

  boolean isDeferrable();

  boolean isInitiallyDeferred();
}
