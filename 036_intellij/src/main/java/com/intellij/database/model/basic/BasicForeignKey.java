package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BasicForeignKey extends BasicColumniation, BasicMixinForeignKey {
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
