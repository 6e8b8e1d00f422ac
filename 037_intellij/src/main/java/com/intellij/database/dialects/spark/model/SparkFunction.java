/*
 * Describes a Spark function in the model. It adds validity, debug-info and deterministic flags
 * and a source error list to the shared routine contract, and reaches its schema by casting the
 * parent.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModRoutine;

/** A function of the Spark model. */
public interface SparkFunction extends BasicModRoutine {
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);

  @Override
  default @Nullable SparkSchema getSchema() {
    // A parent that is not a SparkSchema throws ClassCastException.
    return (SparkSchema)getParent();
  }
}
