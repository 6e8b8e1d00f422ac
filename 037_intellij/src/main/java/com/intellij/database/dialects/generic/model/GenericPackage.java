package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.ModNamingFamily;
import java.util.List;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A package of the generic model: its routines. */
public interface GenericPackage extends BasicSchemaObject, BasicModNamedElement, BasicModSourceAware {
  /**
   * Narrows the inherited schema lookup by casting the parent; a package placed under anything but
   * a GenericSchema throws ClassCastException.
   */
  @Override
  default @Nullable GenericSchema getSchema() {
    return (GenericSchema)getParent();
  }

  @NotNull ModNamingFamily<? extends GenericPackageRoutine> getRoutines();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
}
