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

/** A method of the Db2 model. */
public interface Db2Method extends Db2LikeRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * The constants are in alphabetical order of property name, except AUTO_CREATED and OBJECT_ID at
   * the end. Boolean options bind an is-prefixed getter; the others bind a get-prefixed one.
   */
  BasicMetaProperty<Boolean> ALLOW_PARALLEL =
    BasicMetaProperty.of("allowParallel", Db2Method.class, "isAllowParallel", Db2Method.class, "setAllowParallel", boolean.class);
  /**
   * Enum-valued options use their enum class as the value class, and their getters are declared
   * nullable, so an unset option reads as null.
   */
  BasicMetaProperty<Db2CommitOnReturnPolicy> COMMIT_ON_RETURN =
    BasicMetaProperty.of("commitOnReturn", Db2Method.class, "getCommitOnReturn", Db2Method.class, "setCommitOnReturn", Db2CommitOnReturnPolicy.class);
  BasicMetaProperty<Boolean> DETERMINISTIC =
    BasicMetaProperty.of("deterministic", Db2Method.class, "isDeterministic", Db2Method.class, "setDeterministic", boolean.class);
  /**
   * Int options, this one and SCRATCHPAD_SIZE, bind with int.class, so their getters have no null
   * state.
   */
  BasicMetaProperty<Integer> DYNAMIC_RESULT_SETS =
    BasicMetaProperty.of("dynamicResultSets", Db2Method.class, "getDynamicResultSets", Db2Method.class, "setDynamicResultSets", int.class);
  BasicMetaProperty<Boolean> EXTERNAL =
    BasicMetaProperty.of("external", Db2Method.class, "isExternal", Db2Method.class, "setExternal", boolean.class);
  BasicMetaProperty<Boolean> EXTERNAL_ACTION =
    BasicMetaProperty.of("externalAction", Db2Method.class, "isExternalAction", Db2Method.class, "setExternalAction", boolean.class);
  /**
   * String options (external name, language and specific name) bind with String.class, and their
   * getters are declared nullable.
   */
  BasicMetaProperty<String> EXTERNAL_NAME =
    BasicMetaProperty.of("externalName", Db2Method.class, "getExternalName", Db2Method.class, "setExternalName", String.class);
  BasicMetaProperty<Boolean> FENCED =
    BasicMetaProperty.of("fenced", Db2Method.class, "isFenced", Db2Method.class, "setFenced", boolean.class);
  BasicMetaProperty<Boolean> FINAL_CALL =
    BasicMetaProperty.of("finalCall", Db2Method.class, "isFinalCall", Db2Method.class, "setFinalCall", boolean.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", Db2Method.class, "getLanguage", Db2Method.class, "setLanguage", String.class);
  BasicMetaProperty<Db2NullInputAction> NULL_INPUT_ACTION =
    BasicMetaProperty.of("nullInputAction", Db2Method.class, "getNullInputAction", Db2Method.class, "setNullInputAction", Db2NullInputAction.class);
  BasicMetaProperty<Boolean> OVERRIDING =
    BasicMetaProperty.of("overriding", Db2Method.class, "isOverriding", Db2Method.class, "setOverriding", boolean.class);
  BasicMetaProperty<Db2ParameterStyle> PARAMETER_STYLE =
    BasicMetaProperty.of("parameterStyle", Db2Method.class, "getParameterStyle", Db2Method.class, "setParameterStyle", Db2ParameterStyle.class);
  BasicMetaProperty<Db2ProgramType> PROGRAM_TYPE =
    BasicMetaProperty.of("programType", Db2Method.class, "getProgramType", Db2Method.class, "setProgramType", Db2ProgramType.class);
  BasicMetaProperty<Db2SavepointLevel> SAVEPOINT_LEVEL =
    BasicMetaProperty.of("savepointLevel", Db2Method.class, "getSavepointLevel", Db2Method.class, "setSavepointLevel", Db2SavepointLevel.class);
  BasicMetaProperty<Integer> SCRATCHPAD_SIZE =
    BasicMetaProperty.of("scratchpadSize", Db2Method.class, "getScratchpadSize", Db2Method.class, "setScratchpadSize", int.class);
  BasicMetaProperty<Boolean> SECURED =
    BasicMetaProperty.of("secured", Db2Method.class, "isSecured", Db2Method.class, "setSecured", boolean.class);
  BasicMetaProperty<Boolean> SELF_AS_RESULT =
    BasicMetaProperty.of("selfAsResult", Db2Method.class, "isSelfAsResult", Db2Method.class, "setSelfAsResult", boolean.class);
  /**
   * The specific name is a string kept apart from the element name, which overloads share.
   */
  BasicMetaProperty<String> SPECIFIC_NAME =
    BasicMetaProperty.of("specificName", Db2Method.class, "getSpecificName", Db2Method.class, "setSpecificName", String.class);
  BasicMetaProperty<Db2RoutineSqlAccess> SQL_ACCESS =
    BasicMetaProperty.of("sqlAccess", Db2Method.class, "getSqlAccess", Db2Method.class, "setSqlAccess", Db2RoutineSqlAccess.class);
  BasicMetaProperty<Boolean> THREAD_SAFE =
    BasicMetaProperty.of("threadSafe", Db2Method.class, "isThreadSafe", Db2Method.class, "setThreadSafe", boolean.class);
  BasicMetaProperty<Boolean> WITH_DB_INFO =
    BasicMetaProperty.of("withDbInfo", Db2Method.class, "isWithDbInfo", Db2Method.class, "setWithDbInfo", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * The errors list is non-null both ways, so clearing the errors means passing an empty list.
   */
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Arguments are kept in a family by position as well as by name.
   */
  ModPositioningNamingFamily<? extends Db2Argument> getArguments();
  @Nullable String getSpecificName();
  void setSpecificName(@Nullable String specificName);
  /**
   * Only the setter is declared here, although AUTO_CREATED binds the getter isAutoCreated by
   * name.
   */
  void setAutoCreated(boolean autoCreated);
  boolean isExternal();
  void setExternal(boolean external);
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
  int getDynamicResultSets();
  void setDynamicResultSets(int dynamicResultSets);
  /**
   * This getter and the other enum getters below may return null, so callers must handle an unset
   * option.
   */
  @Nullable Db2RoutineSqlAccess getSqlAccess();
  void setSqlAccess(@Nullable Db2RoutineSqlAccess sqlAccess);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  @Nullable Db2NullInputAction getNullInputAction();
  void setNullInputAction(@Nullable Db2NullInputAction nullInputAction);
  boolean isFenced();
  void setFenced(boolean fenced);
  boolean isThreadSafe();
  void setThreadSafe(boolean threadSafe);
  boolean isExternalAction();
  void setExternalAction(boolean externalAction);
  @Nullable Db2ParameterStyle getParameterStyle();
  void setParameterStyle(@Nullable Db2ParameterStyle parameterStyle);
  boolean isWithDbInfo();
  void setWithDbInfo(boolean withDbInfo);
  @Nullable Db2SavepointLevel getSavepointLevel();
  void setSavepointLevel(@Nullable Db2SavepointLevel savepointLevel);
  @Nullable String getExternalName();
  void setExternalName(@Nullable String externalName);
  @Nullable Db2CommitOnReturnPolicy getCommitOnReturn();
  void setCommitOnReturn(@Nullable Db2CommitOnReturnPolicy commitOnReturn);
  @Nullable Db2ProgramType getProgramType();
  void setProgramType(@Nullable Db2ProgramType programType);
  int getScratchpadSize();
  void setScratchpadSize(int scratchpadSize);
  boolean isFinalCall();
  void setFinalCall(boolean finalCall);
  boolean isAllowParallel();
  void setAllowParallel(boolean allowParallel);
  boolean isSecured();
  void setSecured(boolean secured);
  boolean isOverriding();
  void setOverriding(boolean overriding);
  boolean isSelfAsResult();
  void setSelfAsResult(boolean selfAsResult);

  /**
   * A null parent gives null; a parent that is not a Db2DefType makes the cast throw.
   */
  default @Nullable Db2DefType getDefType() {
    return (Db2DefType)getParent();
  }
  /**
   * Binds the autoCreated property whose setter is declared above.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2Method.class, "isAutoCreated", Db2Method.class, "setAutoCreated", boolean.class);
  /**
   * Binds the object id, the value findInDatabase matches together with the kind to find one
   * method among its overloads.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2Method.class, "getObjectId", Db2Method.class, "setObjectId", long.class);
}
