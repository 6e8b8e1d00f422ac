/*
 * Models a stored routine inside a Redshift schema. It holds the routine's language, argument and
 * result text definitions, volatility, set-returning flag, ACL, recorded source errors and invalid
 * flag, along with an object id and a state number. Arguments are RsRoutineArgument children, each
 * of which casts its parent back to this type. Meta constants bind each property name to accessors
 * given as strings, so renaming an accessor requires updating its constant.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A routine of the Redshift model. */
public interface RsRoutine extends BasicModRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * List properties pass the raw List.class because the PgAclItem element type is erased at run
   * time.
   */
  BasicMetaProperty<List<PgAclItem>> ACL =
    BasicMetaProperty.of("acl", RsRoutine.class, "getAcl", RsRoutine.class, "setAcl", List.class);
  BasicMetaProperty<String> ARGUMENTS_DEFINITION =
    BasicMetaProperty.of("argumentsDefinition", RsRoutine.class, "getArgumentsDefinition", RsRoutine.class, "setArgumentsDefinition", String.class);
  /**
   * Errors and the INVALID flag are separate properties, each written through its own setter.
   */
  BasicMetaProperty<List<SourceError>> ERRORS =
    BasicMetaProperty.of("errors", RsRoutine.class, "getErrors", RsRoutine.class, "setErrors", List.class);
  BasicMetaProperty<Boolean> INVALID =
    BasicMetaProperty.of("invalid", RsRoutine.class, "isInvalid", RsRoutine.class, "setInvalid", boolean.class);
  BasicMetaProperty<String> LANGUAGE_NAME =
    BasicMetaProperty.of("languageName", RsRoutine.class, "getLanguageName", RsRoutine.class, "setLanguageName", String.class);
  BasicMetaProperty<String> RESULTS_DEFINITION =
    BasicMetaProperty.of("resultsDefinition", RsRoutine.class, "getResultsDefinition", RsRoutine.class, "setResultsDefinition", String.class);
  BasicMetaProperty<Boolean> RETURNS_SET =
    BasicMetaProperty.of("returnsSet", RsRoutine.class, "isReturnsSet", RsRoutine.class, "setReturnsSet", boolean.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsRoutine.class, "getStateNumber", RsRoutine.class, "setStateNumber", long.class);
  BasicMetaProperty<PgVolatilityKind> VOLATILITY_KIND =
    BasicMetaProperty.of("volatilityKind", RsRoutine.class, "getVolatilityKind", RsRoutine.class, "setVolatilityKind", PgVolatilityKind.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsRoutine.class, "getObjectId", RsRoutine.class, "setObjectId", long.class);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  /**
   * Arguments are children of the routine; each one reaches back here through
   * RsRoutineArgument.getRoutine, which casts its parent to RsRoutine.
   */
  @NotNull ModPositioningNamingFamily<? extends RsRoutineArgument> getArguments();
  @NotNull List<PgAclItem> getAcl();
  /**
   * Two overloads set the ACL: one takes a nullable list, the other varargs; getAcl is annotated
   * never to return null.
   */
  void setAcl(@Nullable List<PgAclItem> acl);
  void setAcl(PgAclItem... acl);
  @NotNull List<SourceError> getErrors();
  void setErrors(@Nullable List<SourceError> errors);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  /**
   * Volatility is annotated non-null on both read and write, unlike the nullable text definitions
   * and language name below.
   */
  @NotNull PgVolatilityKind getVolatilityKind();
  void setVolatilityKind(@NotNull PgVolatilityKind volatilityKind);
  @Nullable String getArgumentsDefinition();
  void setArgumentsDefinition(@Nullable String argumentsDefinition);
  @Nullable String getResultsDefinition();
  void setResultsDefinition(@Nullable String resultsDefinition);
  @Nullable String getLanguageName();
  void setLanguageName(@Nullable String languageName);
  boolean isReturnsSet();
  void setReturnsSet(boolean returnsSet);

  /**
   * Narrows the inherited getSchema by casting the parent to RsSchema; a null parent gives null,
   * and a parent of another type throws ClassCastException.
   */
  @Override
  default @Nullable RsSchema getSchema() {
    return (RsSchema)getParent();
  }
}
