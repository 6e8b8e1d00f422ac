/*
 * Models an H2 aggregate as a routine of a schema. It holds positioned arguments, validity and
 * debug flags, source errors, a deterministic flag, its routine kind and the name of a Java class.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An aggregate of the H2 model. */
public interface H2Aggregate extends H2LikeRoutine {
  /**
   * Binds javaClass to its nullable String accessors by method name, so renaming those accessors
   * needs this string changed.
   */
  BasicMetaProperty<String> JAVA_CLASS =
    BasicMetaProperty.of("javaClass", H2Aggregate.class, "getJavaClass", H2Aggregate.class, "setJavaClass", String.class);
  /**
   * Binds routineKind by method name; its accessors take and return a non-null DasRoutine.Kind.
   */
  BasicMetaProperty<DasRoutine.Kind> ROUTINE_KIND =
    BasicMetaProperty.of("routineKind", H2Aggregate.class, "getRoutineKind", H2Aggregate.class, "setRoutineKind", DasRoutine.Kind.class);

  /**
   * The cast means an aggregate must be added under an H2Schema; other parents throw
   * ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  @NotNull ModPositioningNamingFamily<? extends H2Argument> getArguments();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  @NotNull DasRoutine.Kind getRoutineKind();
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);
  @Nullable String getJavaClass();
  void setJavaClass(@Nullable String javaClass);
}
