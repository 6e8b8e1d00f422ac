/*
 * Declares a foreign server as getter and setter pairs.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A foreign server: its type, version and options (name=value). */
public interface PgGPlumBaseForeignServer extends BasicModNamedElement, BasicModIdentifiedElement {
  @Nullable String getType();
  void setType(@Nullable String type);
  @Nullable String getVersion();
  void setVersion(@Nullable String version);
  /**
   * Uses the same name=value strings as the wrapper: optionsToString quotes each value and keeps
   * an item without '=' as it is.
   */
  @NotNull List<String> getOptions();
  void setOptions(@NotNull List<String> options);
}
