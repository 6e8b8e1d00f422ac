/*
 * Describes a routine whose parent is a Db2 module, as a set of meta property constants and the
 * matching getters and setters. The constants from ALLOW_PARALLEL to WITH_DB_INFO are listed
 * alphabetically, and OBJECT_ID and AUTO_CREATED follow at the end. Each constant names its getter
 * and setter by string, so those strings must stay equal to the accessor names declared here.
 * Besides flags, strings and ints, the routine carries enum-valued settings, a list of source
 * errors and an arguments family, and it reaches its module through a parent cast.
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

/** A module routine of the Db2 model. */
public interface Db2ModuleRoutine extends Db2LikeRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * Boolean properties use boolean.class and is-prefixed getters, for example isAllowParallel
   * paired with setAllowParallel.
   */
  BasicMetaProperty<Boolean> ALLOW_PARALLEL =
    BasicMetaProperty.of("allowParallel", Db2ModuleRoutine.class, "isAllowParallel", Db2ModuleRoutine.class, "setAllowParallel", boolean.class);
  /**
   * Enum-valued properties pass the enum class itself, here Db2CommitOnReturnPolicy, and the
   * matching getter and setter below are marked nullable.
   */
  BasicMetaProperty<Db2CommitOnReturnPolicy> COMMIT_ON_RETURN =
    BasicMetaProperty.of("commitOnReturn", Db2ModuleRoutine.class, "getCommitOnReturn", Db2ModuleRoutine.class, "setCommitOnReturn", Db2CommitOnReturnPolicy.class);
  BasicMetaProperty<Boolean> DETERMINISTIC =
    BasicMetaProperty.of("deterministic", Db2ModuleRoutine.class, "isDeterministic", Db2ModuleRoutine.class, "setDeterministic", boolean.class);
  /**
   * Int properties such as the dynamic result set count pass int.class under an Integer type
   * argument.
   */
  BasicMetaProperty<Integer> DYNAMIC_RESULT_SETS =
    BasicMetaProperty.of("dynamicResultSets", Db2ModuleRoutine.class, "getDynamicResultSets", Db2ModuleRoutine.class, "setDynamicResultSets", int.class);
  BasicMetaProperty<Boolean> EXTERNAL =
    BasicMetaProperty.of("external", Db2ModuleRoutine.class, "isExternal", Db2ModuleRoutine.class, "setExternal", boolean.class);
  BasicMetaProperty<Boolean> EXTERNAL_ACTION =
    BasicMetaProperty.of("externalAction", Db2ModuleRoutine.class, "isExternalAction", Db2ModuleRoutine.class, "setExternalAction", boolean.class);
  /**
   * String properties pass String.class, and the external name accessors declared below accept and
   * return null.
   */
  BasicMetaProperty<String> EXTERNAL_NAME =
    BasicMetaProperty.of("externalName", Db2ModuleRoutine.class, "getExternalName", Db2ModuleRoutine.class, "setExternalName", String.class);
  BasicMetaProperty<Boolean> FENCED =
    BasicMetaProperty.of("fenced", Db2ModuleRoutine.class, "isFenced", Db2ModuleRoutine.class, "setFenced", boolean.class);
  BasicMetaProperty<Boolean> FINAL_CALL =
    BasicMetaProperty.of("finalCall", Db2ModuleRoutine.class, "isFinalCall", Db2ModuleRoutine.class, "setFinalCall", boolean.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", Db2ModuleRoutine.class, "getLanguage", Db2ModuleRoutine.class, "setLanguage", String.class);
  BasicMetaProperty<Db2NullInputAction> NULL_INPUT_ACTION =
    BasicMetaProperty.of("nullInputAction", Db2ModuleRoutine.class, "getNullInputAction", Db2ModuleRoutine.class, "setNullInputAction", Db2NullInputAction.class);
  BasicMetaProperty<Db2ParameterStyle> PARAMETER_STYLE =
    BasicMetaProperty.of("parameterStyle", Db2ModuleRoutine.class, "getParameterStyle", Db2ModuleRoutine.class, "setParameterStyle", Db2ParameterStyle.class);
  BasicMetaProperty<Db2ProgramType> PROGRAM_TYPE =
    BasicMetaProperty.of("programType", Db2ModuleRoutine.class, "getProgramType", Db2ModuleRoutine.class, "setProgramType", Db2ProgramType.class);
  BasicMetaProperty<Boolean> PUBLISHED =
    BasicMetaProperty.of("published", Db2ModuleRoutine.class, "isPublished", Db2ModuleRoutine.class, "setPublished", boolean.class);
  BasicMetaProperty<Db2SavepointLevel> SAVEPOINT_LEVEL =
    BasicMetaProperty.of("savepointLevel", Db2ModuleRoutine.class, "getSavepointLevel", Db2ModuleRoutine.class, "setSavepointLevel", Db2SavepointLevel.class);
  BasicMetaProperty<Integer> SCRATCHPAD_SIZE =
    BasicMetaProperty.of("scratchpadSize", Db2ModuleRoutine.class, "getScratchpadSize", Db2ModuleRoutine.class, "setScratchpadSize", int.class);
  BasicMetaProperty<Boolean> SECURED =
    BasicMetaProperty.of("secured", Db2ModuleRoutine.class, "isSecured", Db2ModuleRoutine.class, "setSecured", boolean.class);
  BasicMetaProperty<String> SPECIFIC_NAME =
    BasicMetaProperty.of("specificName", Db2ModuleRoutine.class, "getSpecificName", Db2ModuleRoutine.class, "setSpecificName", String.class);
  BasicMetaProperty<Db2RoutineSqlAccess> SQL_ACCESS =
    BasicMetaProperty.of("sqlAccess", Db2ModuleRoutine.class, "getSqlAccess", Db2ModuleRoutine.class, "setSqlAccess", Db2RoutineSqlAccess.class);
  BasicMetaProperty<Boolean> THREAD_SAFE =
    BasicMetaProperty.of("threadSafe", Db2ModuleRoutine.class, "isThreadSafe", Db2ModuleRoutine.class, "setThreadSafe", boolean.class);
  BasicMetaProperty<Boolean> WITH_DB_INFO =
    BasicMetaProperty.of("withDbInfo", Db2ModuleRoutine.class, "isWithDbInfo", Db2ModuleRoutine.class, "setWithDbInfo", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean v);
  void setObfuscated(boolean v);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean v);
  /**
   * getErrors and setErrors exchange a list of SourceError, and the setter requires a non-null
   * list.
   */
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Arguments sit in a positioning naming family, which is never returned as null.
   */
  @NotNull ModPositioningNamingFamily<? extends Db2Argument> getArguments();
  @Nullable String getSpecificName();
  void setSpecificName(@Nullable String specificName);
  /**
   * setAutoCreated has its meta constant AUTO_CREATED at the end of the interface. The getter that
   * constant names, isAutoCreated, is not declared among these accessors.
   */
  void setAutoCreated(boolean autoCreated);
  boolean isExternal();
  void setExternal(boolean external);
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
  /**
   * Dynamic result sets and scratchpad size are primitive ints, so they cannot be null, unlike the
   * enum-valued settings.
   */
  int getDynamicResultSets();
  void setDynamicResultSets(int dynamicResultSets);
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
  boolean isPublished();
  void setPublished(boolean published);

  /**
   * A null parent yields null. A parent that is not a Db2Module makes the cast throw
   * ClassCastException.
   */
  default @Nullable Db2Module getModule() {
    return (Db2Module)getParent();
  }
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", Db2ModuleRoutine.class, "getObjectId", Db2ModuleRoutine.class, "setObjectId", long.class);
  /**
   * AUTO_CREATED pairs isAutoCreated with the setAutoCreated declared above.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", Db2ModuleRoutine.class, "isAutoCreated", Db2ModuleRoutine.class, "setAutoCreated", boolean.class);
}
