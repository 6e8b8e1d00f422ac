/*
 * Describes a Hive macro held by the model root, with its display name, validity and debug flags,
 * errors and determinism. Its arguments reach it through HiveMacroArgument.getMacro.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A macro of the Hive model. */
public interface HiveMacro extends BasicModRoutine {
  @NotNull String getDisplayName();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);

  /**
   * A macro's parent is the root, as HiveRoot.getMacros lists it; a null parent gives null.
   */
  default @Nullable HiveRoot getRoot() {
    return (HiveRoot)getParent();
  }
}
