package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A procedure or function of a schema. */
public interface MsRoutine extends BasicModRoutine, MsSourceAware {
  BasicMetaProperty<String> ROUTINE_TYPE =
    BasicMetaProperty.of("routineType", MsRoutine.class, "getRoutineType", MsRoutine.class, "setRoutineType", String.class);
  @Nullable String getRoutineType();
  void setRoutineType(@Nullable String routineType);
  /**
   * Arguments are kept in a positioning family, so their order is part of the model.
   */
  @NotNull ModPositioningNamingFamily<? extends MsArgument> getArguments();
}
