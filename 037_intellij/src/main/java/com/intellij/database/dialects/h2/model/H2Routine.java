/*
 * Declares an H2 routine under an H2Schema. It combines H2LikeRoutine's overload support with
 * BasicModRoutine, so several routines may share a name and be told apart by position. JAVA_CLASS,
 * JAVA_METHOD and SOURCE expose the javaClass, javaMethod and source strings by property name. The
 * other accessors cover validity, determinism, the debug flag and source errors.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the H2 model. */
public interface H2Routine extends H2LikeRoutine, BasicModRoutine, BasicOverloadable {
  BasicMetaProperty<String> JAVA_CLASS =
    BasicMetaProperty.of("javaClass", H2Routine.class, "getJavaClass", H2Routine.class, "setJavaClass", String.class);
  BasicMetaProperty<String> JAVA_METHOD =
    BasicMetaProperty.of("javaMethod", H2Routine.class, "getJavaMethod", H2Routine.class, "setJavaMethod", String.class);
  BasicMetaProperty<String> SOURCE =
    BasicMetaProperty.of("source", H2Routine.class, "getSource", H2Routine.class, "setSource", String.class);

  /**
   * The parent is cast unchecked: null gives null, and a parent that is not an H2Schema throws
   * ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  /**
   * The errors list must not be null; a routine without errors takes an empty list.
   */
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  @Nullable String getJavaClass();
  void setJavaClass(@Nullable String javaClass);
  @Nullable String getJavaMethod();
  void setJavaMethod(@Nullable String javaMethod);
  @Nullable String getSource();
  void setSource(@Nullable String source);
}
