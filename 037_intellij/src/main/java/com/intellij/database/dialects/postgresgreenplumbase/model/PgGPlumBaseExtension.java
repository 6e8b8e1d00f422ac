package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** An installed extension: the schema of its objects (by name and id), its version and the versions it can update to. */
public interface PgGPlumBaseExtension extends BasicModNamedElement, BasicModIdentifiedElement {
  @Nullable String getSchemaName();
  void setSchemaName(@Nullable String schemaName);
  long getSchemaId();
  void setSchemaId(long schemaId);
  @Nullable String getVersion();
  void setVersion(@Nullable String version);
  @NotNull List<String> getAvailableUpdates();
  void setAvailableUpdates(@NotNull List<String> availableUpdates);
}
