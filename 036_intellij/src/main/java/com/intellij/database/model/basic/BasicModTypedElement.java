package com.intellij.database.model.basic;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;

public interface BasicModTypedElement extends BasicTypedElement, BasicModElement {
  void setDataType(@NotNull DataType dataType);
}
