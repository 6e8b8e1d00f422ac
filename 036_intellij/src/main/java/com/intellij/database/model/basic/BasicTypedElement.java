package com.intellij.database.model.basic;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;

public interface BasicTypedElement extends BasicElement {
  @NotNull DataType getDataType();
}
