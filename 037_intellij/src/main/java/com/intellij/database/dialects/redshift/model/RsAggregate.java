/*
 * Declares the Redshift aggregate element: its arguments, a state number, and transition and final
 * routines kept both as names and as object ids. It also holds the transition data type, an
 * initial value, flags and source errors. Each stored property is registered as a metadata
 * constant that names its getter and setter. Two reference constants link the aggregate to its
 * transition and final routines. The schema is the element's parent, cast to RsSchema.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** An aggregate of the Redshift model. */
public interface RsAggregate extends BasicModRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * Typed as aggregate-to-routine references, matching the RsRoutine return types of
   * getTransitionRef and getFinalRef.
   */
  BasicMetaReference<RsAggregate, RsRoutine> TRANSITION_REF_REF = new BasicMetaReference<>();
  BasicMetaReference<RsAggregate, RsRoutine> FINAL_REF_REF = new BasicMetaReference<>();
  /**
   * Accessor names are passed as strings, so they must stay equal to the method names declared
   * below. The value class long.class matches the primitive accessors, while the generic type is
   * the boxed Long.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsAggregate.class, "getObjectId", RsAggregate.class, "setObjectId", long.class);
  BasicMetaProperty<String> FINAL =
    BasicMetaProperty.of("final", RsAggregate.class, "getFinal", RsAggregate.class, "setFinal", String.class);
  BasicMetaProperty<Long> FINAL_ID =
    BasicMetaProperty.of("finalId", RsAggregate.class, "getFinalId", RsAggregate.class, "setFinalId", long.class);
  BasicMetaProperty<String> INITIAL_VALUE =
    BasicMetaProperty.of("initialValue", RsAggregate.class, "getInitialValue", RsAggregate.class, "setInitialValue", String.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsAggregate.class, "getStateNumber", RsAggregate.class, "setStateNumber", long.class);
  BasicMetaProperty<String> TRANSITION =
    BasicMetaProperty.of("transition", RsAggregate.class, "getTransition", RsAggregate.class, "setTransition", String.class);
  /**
   * The transition data type is a DataType whose setter rejects null by contract, so callers must
   * supply one.
   */
  BasicMetaProperty<DataType> TRANSITION_DATA_TYPE =
    BasicMetaProperty.of("transitionDataType", RsAggregate.class, "getTransitionDataType", RsAggregate.class, "setTransitionDataType", DataType.class);
  BasicMetaProperty<Long> TRANSITION_ID =
    BasicMetaProperty.of("transitionId", RsAggregate.class, "getTransitionId", RsAggregate.class, "setTransitionId", long.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  ModPositioningNamingFamily<? extends RsAggregateArgument> getArguments();
  long getStateNumber();
  void setStateNumber(long stateNumber);
  String getTransition();
  void setTransition(@Nullable String transition);
  long getTransitionId();
  void setTransitionId(long transitionId);
  String getFinal();
  void setFinal(@Nullable String finnal);
  long getFinalId();
  void setFinalId(long finalId);
  DataType getTransitionDataType();
  void setTransitionDataType(@NotNull DataType transitionDataType);
  String getInitialValue();
  void setInitialValue(@Nullable String initialValue);
  RsRoutine getTransitionRef();
  RsRoutine getFinalRef();

  @Override
  default @Nullable RsSchema getSchema() {
    // Casting a null parent returns null, but a parent that is not an RsSchema throws
    // ClassCastException.
    return (RsSchema)getParent();
  }
}
