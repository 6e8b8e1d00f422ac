package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** An operator class: how an index of an access method handles values of its type. */
public interface PgGPlumBaseOperatorClass extends BasicModNamedElement, BasicModIdentifiedElement {
  boolean isDefaultClass();
  void setDefaultClass(boolean defaultClass);
  @NotNull DataType getInType();
  void setInType(@NotNull DataType inType);
}
