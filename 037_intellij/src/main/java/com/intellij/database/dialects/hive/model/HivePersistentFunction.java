/*
 * Describes a Hive function kept in a schema, as HiveSchema.getFunctions lists it, in contrast to
 * HiveFunction under the root. It adds validity, debug and determinism flags and errors to the
 * class name from HiveFunctionBase.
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

/** A kept function of the Hive model. */
public interface HivePersistentFunction extends HiveFunctionBase {
  /**
   * Redeclares CLASS_NAME with this interface as owner, separate from HiveFunction.CLASS_NAME,
   * which names HiveFunction instead.
   */
  BasicMetaProperty<String> CLASS_NAME =
    BasicMetaProperty.of("className", HivePersistentFunction.class, "getClassName", HivePersistentFunction.class, "setClassName", String.class);

  String getClassName();
  void setClassName(@Nullable String className);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
}
