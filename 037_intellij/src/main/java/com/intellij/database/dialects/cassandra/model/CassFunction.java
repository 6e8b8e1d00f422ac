/*
 * Models a Cassandra function as a routine with two properties of its own, null-input calling and
 * language. It also carries the status, error and determinism accessors that aggregates declare
 * too.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra function. */
public interface CassFunction extends CassRoutine {
  /**
   * Registered with boolean.class, so the value is a primitive that cannot be unset; the getter
   * uses the is prefix, matching the name given here.
   */
  BasicMetaProperty<Boolean> CALLED_ON_NULL_INPUT =
    BasicMetaProperty.of("calledOnNullInput", CassFunction.class, "isCalledOnNullInput", CassFunction.class, "setCalledOnNullInput", boolean.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", CassFunction.class, "getLanguage", CassFunction.class, "setLanguage", String.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isCalledOnNullInput();
  void setCalledOnNullInput(boolean calledOnNullInput);
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
}
