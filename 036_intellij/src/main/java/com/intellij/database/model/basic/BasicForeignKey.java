package com.intellij.database.model.basic;

import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BasicForeignKey extends BasicColumniation, BasicMixinForeignKey {
  @Nullable String getRefSchemaName();

  @Nullable String getRefTableName();

  @Nullable String getRefKeyName();

  @NotNull List<String> getRefColNames();

  @NotNull CascadeRule getOnUpdate();

  @NotNull CascadeRule getOnDelete();

  boolean isDeferrable();

  boolean isInitiallyDeferred();
}
