/*
 * Declares a Vertica routine: an overloadable schema element. It has determinism, validity and
 * debug-info flags, a list of source errors, a routine type, and library, class and language
 * names. Because it is overloadable, VertGeneratedModelUtil.identity appends its family position
 * for every overload after the first. Its schema is its direct parent.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the Vertica model. */
public interface VertRoutine extends BasicModRoutine, BasicOverloadable, BasicModIdentifiedElement {
  /**
   * Only class name, language, library name and routine type get meta properties besides the
   * object id. The flags and the errors have accessors only.
   */
  BasicMetaProperty<String> CLASS_NAME =
    BasicMetaProperty.of("className", VertRoutine.class, "getClassName", VertRoutine.class, "setClassName", String.class);
  BasicMetaProperty<String> LANGUAGE =
    BasicMetaProperty.of("language", VertRoutine.class, "getLanguage", VertRoutine.class, "setLanguage", String.class);
  BasicMetaProperty<String> LIBRARY_NAME =
    BasicMetaProperty.of("libraryName", VertRoutine.class, "getLibraryName", VertRoutine.class, "setLibraryName", String.class);
  BasicMetaProperty<VertRoutineType> ROUTINE_TYPE =
    BasicMetaProperty.of("routineType", VertRoutine.class, "getRoutineType", VertRoutine.class, "setRoutineType", VertRoutineType.class);

  boolean isDeterministic();
  void setDeterministic(boolean deterministic);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errorList);
  /**
   * The routine type is non-null in both directions, so a routine always has a type.
   */
  @NotNull VertRoutineType getRoutineType();
  void setRoutineType(@NotNull VertRoutineType routineType);
  @Nullable String getLibraryName();
  void setLibraryName(@Nullable String libraryName);
  @Nullable String getClassName();
  void setClassName(@Nullable String className);
  @Nullable String getLanguage();
  void setLanguage(@Nullable String language);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertRoutine.class, "getObjectId", VertRoutine.class, "setObjectId", long.class);


  @Override
  default @Nullable VertSchema getSchema() {
    // A null parent gives null; a parent that is not a VertSchema throws ClassCastException.
    return (VertSchema)getParent();
  }
}
