package com.intellij.database.dialects.exasol.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicModSchema;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A virtual schema: the adapter script (its schema and name) that serves it, and its properties. */
public interface ExaVirtualSchema extends BasicModSchema {
  @Nullable String getAdapterSchema();
  void setAdapterSchema(@Nullable String adapterSchema);
  @Nullable String getAdapterName();
  void setAdapterName(@Nullable String adapterName);
  @NotNull List<NameValue> getProperties();
  void setProperties(@NotNull List<NameValue> properties);
}
