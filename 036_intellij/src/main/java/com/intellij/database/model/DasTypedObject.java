package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An object with a data type: a column, an argument. */
public interface DasTypedObject extends DasObject {
  @NotNull DataType getDataType();

  boolean isNotNull();

  /** The default value's text, if any. */
  @Nullable String getDefault();
}
