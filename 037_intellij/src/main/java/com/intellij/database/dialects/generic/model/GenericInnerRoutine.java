package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import java.util.List;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;

/** A routine of the generic model that holds arguments: a schema's or a package's. */
public interface GenericInnerRoutine extends BasicModRoutine {
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  /**
   * The wildcard lets each implementing model return a family of its own GenericArgument subtype.
   */
  @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments();
}
