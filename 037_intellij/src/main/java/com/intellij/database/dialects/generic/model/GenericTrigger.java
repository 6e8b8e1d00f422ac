package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import java.util.List;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.BasicTrigger;

/** A trigger of a generic table. */
public interface GenericTrigger extends BasicModTrigger, BasicColumniation {
  /**
   * Reads colNames through getColNames, which is declared on BasicTrigger, but writes it through
   * setColNames declared here; the raw List.class stands for the property type List<String>.
   */
  BasicMetaProperty<List<String>> COL_NAMES =
    BasicMetaProperty.of("colNames", BasicTrigger.class, "getColNames", GenericTrigger.class, "setColNames", List.class);

  /**
   * A trigger whose parent is not a GenericTable makes this throw ClassCastException.
   */
  default @NotNull GenericTable getTable() {
    return (GenericTable)getParent();
  }

  boolean isDisabled();
  void setDisabled(boolean disabled);
  void setColNames(@NotNull List<String> colNames);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
}
