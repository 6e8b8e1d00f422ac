/*
 * Declares the model view of a Cassandra aggregate: a routine whose state function, optional final
 * function, state type and initial condition are published as meta properties. Each property ties
 * a name to a getter and a setter on this interface and to a value class. The aggregate also
 * carries the status, error and determinism accessors it shares with functions.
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

/** A Cassandra aggregate. */
public interface CassAggregate extends CassRoutine {
  /**
   * The state function, final function and initial condition are held as nullable text, not as
   * references to other model elements.
   */
  BasicMetaProperty<String> FINAL_FUNC =
    BasicMetaProperty.of("finalFunc", CassAggregate.class, "getFinalFunc", CassAggregate.class, "setFinalFunc", String.class);
  BasicMetaProperty<String> INIT_COND =
    BasicMetaProperty.of("initCond", CassAggregate.class, "getInitCond", CassAggregate.class, "setInitCond", String.class);
  BasicMetaProperty<String> STATE_FUNC =
    BasicMetaProperty.of("stateFunc", CassAggregate.class, "getStateFunc", CassAggregate.class, "setStateFunc", String.class);
  /**
   * Unlike the three text properties, the state type is a DataType, and its setter rejects null.
   */
  BasicMetaProperty<DataType> STATE_TYPE =
    BasicMetaProperty.of("stateType", CassAggregate.class, "getStateType", CassAggregate.class, "setStateType", DataType.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  String getFinalFunc();
  void setFinalFunc(@Nullable String finalFunc);
  String getStateFunc();
  void setStateFunc(@Nullable String stateFunc);
  DataType getStateType();
  void setStateType(@NotNull DataType stateType);
  String getInitCond();
  void setInitCond(@Nullable String initCond);
}
