/*
 * A model element with a data type, an optional default expression, and a not-null flag.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicTypedElement extends BasicElement {
  @NotNull DataType getDataType();

  @Nullable String getDefaultExpression();

  boolean isNotNull();
}
