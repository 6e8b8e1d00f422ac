/*
 * Describes a routine whose parent is a Db2 schema. It declares the same set of meta properties as
 * the module routine except published, bound here to Db2Routine. Each constant names the getter
 * and setter declared below by string, so renaming an accessor needs the matching string changed
 * too. Its parent lookup overrides getSchema with a cast to Db2Schema, instead of offering a
 * module lookup.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A routine of the Db2 model. */
public interface Db2Routine extends Db2LikeRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * Constants run alphabetically from ALLOW_PARALLEL to WITH_DB_INFO. AUTO_CREATED and OBJECT_ID
   * are declared after the accessors.
   */
  BasicMetaProperty<Boolean> ALLOW_PARALLEL =
    BasicMetaProperty.of("allowParallel", Db2Routine.class, "isAllowParallel", Db2Routine.class, "setAllowParallel", boolean.class);
  /**
   * Enum-valued properties pass their enum class as the value class. The setter for each takes a
   * nullable value.
   */
  BasicMetaProperty<Db2CommitOnReturnPolicy> COMMIT_ON_RETURN =
    BasicMetaProperty.of("commitOnReturn", Db2Routine.class, "getCommitOnReturn", Db2Routine.class, "setCommitOnReturn", Db2CommitOnReturnPolicy.class);
  BasicMetaProperty<Boolean> DETERMINISTIC =
    BasicMetaProperty.of("deterministic", Db2Routine.class, "isDeterministic", Db2Routine.class, "setDeterministic", boolean.class);
  BasicMetaProperty<Integer> DYNAMIC_RESULT_SETS =
    BasicMetaProperty.of("dynamicResultSets", Db2Routine.class, "getDynamicResultSets", Db2Routine.class, "setDynamicResultSets", int.class);
  BasicMetaProperty<Boolean> EXTERNAL =
    BasicMetaProperty.of("external", Db2Routine.class, "isExternal", Db2Routine.class, "setExternal", boolean.class);
  BasicMetaProperty<Boolean> EXTERNAL_ACTION =
    BasicMetaProperty.of("externalAction", Db2Routine.class, "isExternalAction", Db2Routine.class, "setExternalAction", boolean.class);
  BasicMetaProperty<String> EXTERNAL_NAME =
    BasicMetaProperty.of("externalName", Db2Routine.class, "getExternalName", Db2Routine.class, "setExternalName", String.class);
  BasicMetaProperty<Boolean> FENCED =
    BasicMetaProperty.of("fenced", Db2Routine.class, "isFenced", Db2Routine.class, "setFenced", boolean.class);
  BasicMetaProperty<Boolean> FINAL_CALL =
    BasicMetaProperty.of("finalCall", Db2Routine.class, "isFinalCall", Db2Routine.class, "setFinalCall", boolean.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", Db2Routine.class, "getLanguage", Db2Routine.class, "setLanguage", String.class);
  BasicMetaProperty<Db2NullInputAction> NULL_INPUT_ACTION =
    BasicMetaProperty.of("nullInputAction", Db2Routine.class, "getNullInputAction", Db2Routine.class, "setNullInputAction", Db2NullInputAction.class);
  BasicMetaProperty<Db2ParameterStyle> PARAMETER_STYLE =
    BasicMetaProperty.of("parameterStyle", Db2Routine.class, "getParameterStyle", Db2Routine.class, "setParameterStyle", Db2ParameterStyle.class);
  BasicMetaProperty<Db2ProgramType> PROGRAM_TYPE =
    BasicMetaProperty.of("programType", Db2Routine.class, "getProgramType", Db2Routine.class, "setProgramType", Db2ProgramType.class);
  BasicMetaProperty<Db2SavepointLevel> SAVEPOINT_LEVEL =
    BasicMetaProperty.of("savepointLevel", Db2Routine.class, "getSavepointLevel", Db2Routine.class, "setSavepointLevel", Db2SavepointLevel.class);
  BasicMetaProperty<Integer> SCRATCHPAD_SIZE =
    BasicMetaProperty.of("scratchpadSize", Db2Routine.class, "getScratchpadSize", Db2Routine.class, "setScratchpadSize", int.class);
  BasicMetaProperty<Boolean> SECURED =
    BasicMetaProperty.of("secured", Db2Routine.class, "isSecured", Db2Routine.class, "setSecured", boolean.class);
  BasicMetaProperty<String> SPECIFIC_NAME =
    BasicMetaProperty.of("specificName", Db2Routine.class, "getSpecificName", Db2Routine.class, "setSpecificName", String.class);
  BasicMetaProperty<Db2RoutineSqlAccess> SQL_ACCESS =
    BasicMetaProperty.of("sqlAccess", Db2Routine.class, "getSqlAccess", Db2Routine.class, "setSqlAccess", Db2RoutineSqlAccess.class);
  BasicMetaProperty<Boolean> THREAD_SAFE =
    BasicMetaProperty.of("threadSafe", Db2Routine.class, "isThreadSafe", Db2Routine.class, "setThreadSafe", boolean.class);
  BasicMetaProperty<Boolean> WITH_DB_INFO =
    BasicMetaProperty.of("withDbInfo", Db2Routine.class, "isWithDbInfo", Db2Routine.class, "setWithDbInfo", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  /**
   * The error list getter is marked non-null, and the setter also refuses a null list.
   */
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments();
  /**
   * Setters from here on accept null but their getters carry no nullability annotation, so callers
   * should be ready for the null a setter may have stored.
   */
  String getSpecificName();
  void setSpecificName(@Nullable String v);
  void setAutoCreated(boolean v);
  boolean isExternal();
  void setExternal(boolean v);
  String getLanguage();
  void setLanguage(@Nullable String v);
  /**
   * Dynamic result sets and scratchpad size are primitive ints and so can never hold null.
   */
  int getDynamicResultSets();
  void setDynamicResultSets(int v);
  /**
   * Db2RoutineSqlAccess, Db2NullInputAction, Db2ParameterStyle, Db2SavepointLevel,
   * Db2CommitOnReturnPolicy and Db2ProgramType are the enum-valued settings, each paired with a
   * constant above.
   */
  Db2RoutineSqlAccess getSqlAccess();
  void setSqlAccess(@Nullable Db2RoutineSqlAccess v);
  boolean isDeterministic();
  void setDeterministic(boolean v);
  Db2NullInputAction getNullInputAction();
  void setNullInputAction(@Nullable Db2NullInputAction v);
  boolean isFenced();
  void setFenced(boolean v);
  boolean isThreadSafe();
  void setThreadSafe(boolean v);
  boolean isExternalAction();
  void setExternalAction(boolean v);
  Db2ParameterStyle getParameterStyle();
  void setParameterStyle(@Nullable Db2ParameterStyle v);
  boolean isWithDbInfo();
  void setWithDbInfo(boolean v);
  Db2SavepointLevel getSavepointLevel();
  void setSavepointLevel(@Nullable Db2SavepointLevel v);
  String getExternalName();
  void setExternalName(@Nullable String v);
  Db2CommitOnReturnPolicy getCommitOnReturn();
  void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy v);
  Db2ProgramType getProgramType();
  void setProgramType(@Nullable Db2ProgramType v);
  int getScratchpadSize();
  void setScratchpadSize(int v);
  boolean isFinalCall();
  void setFinalCall(boolean v);
  boolean isAllowParallel();
  void setAllowParallel(boolean v);
  boolean isSecured();
  void setSecured(boolean v);
  /**
   * AUTO_CREATED names isAutoCreated, which is not among this interface's own accessors, and pairs
   * it with the setAutoCreated declared above.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2Routine.class, "isAutoCreated", Db2Routine.class, "setAutoCreated", boolean.class);
  /**
   * The object id is bound with long.class as the value class under a Long type argument.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Routine.class, "getObjectId", Db2Routine.class, "setObjectId", long.class);

  /**
   * Narrows the inherited schema lookup by casting the parent. A null parent gives null, and a
   * parent of another type throws ClassCastException.
   */
  @Override
  default @Nullable Db2Schema getSchema() {
    // A routine placed directly under a module would fail this cast.
    return (Db2Schema)getParent();
  }
}
