package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;
import org.jetbrains.annotations.NotNull;

public interface BasicRoutine extends BasicOverloadable, BasicSourceAware {
  @NotNull DasRoutine.Kind getRoutineKind();
}
