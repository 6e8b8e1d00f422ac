package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of the Derby model. */
public interface DerbyTrigger extends BasicModTrigger, BasicColumniation {
  default @Nullable DerbyTable getTable() {
    // A null parent yields null, and a parent that is not a DerbyTable throws ClassCastException.
    return (DerbyTable)getParent();
  }

  void setColNames(@NotNull List<String> colNames);
  void setCondition(@Nullable String condition);
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  @Nullable java.lang.String getCondition();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
}
