/*
 * Declares a Snowflake routine with five published properties: language text and the secure,
 * immutable, called-on-null and execute-as-owner flags. It also has the shared determinism,
 * validity, debug and error accessors. Being BasicOverloadable, it gets an identity with a ;n
 * suffix for each overload after the first in its family.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the Snowflake model. */
public interface SFlakeRoutine extends BasicModRoutine, BasicOverloadable {
  /**
   * Each boolean meta property pairs an is-prefixed getter with a setter, named as strings, and
   * uses the primitive boolean.class as its value type.
   */
  BasicMetaProperty<Boolean> CALLED_ON_NULL =
    BasicMetaProperty.of("calledOnNull", SFlakeRoutine.class, "isCalledOnNull", SFlakeRoutine.class, "setCalledOnNull", boolean.class);
  BasicMetaProperty<Boolean> EXECUTE_AS_OWNER =
    BasicMetaProperty.of("executeAsOwner", SFlakeRoutine.class, "isExecuteAsOwner", SFlakeRoutine.class, "setExecuteAsOwner", boolean.class);
  BasicMetaProperty<Boolean> IMMUTABLE =
    BasicMetaProperty.of("immutable", SFlakeRoutine.class, "isImmutable", SFlakeRoutine.class, "setImmutable", boolean.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", SFlakeRoutine.class, "getLanguage", SFlakeRoutine.class, "setLanguage", String.class);
  BasicMetaProperty<Boolean> SECURE =
    BasicMetaProperty.of("secure", SFlakeRoutine.class, "isSecure", SFlakeRoutine.class, "setSecure", boolean.class);

  /**
   * These shared routine accessors have no meta property in this interface; only the five
   * constants above publish Snowflake-specific ones.
   */
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  /**
   * Language is the only nullable published property; the four flags are primitives and always
   * hold a value.
   */
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
  boolean isSecure();
  void setSecure(boolean secure);
  boolean isImmutable();
  void setImmutable(boolean immutable);
  boolean isCalledOnNull();
  void setCalledOnNull(boolean calledOnNull);
  boolean isExecuteAsOwner();
  void setExecuteAsOwner(boolean executeAsOwner);

  /**
   * Casts the parent to a schema; a null parent yields null, and any other parent type throws
   * ClassCastException.
   */
  @Override
  default @Nullable SFlakeSchema getSchema() {
    return (SFlakeSchema)getParent();
  }
}
