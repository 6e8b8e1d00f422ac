package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModRoutine extends BasicRoutine, BasicModNamedElement, BasicModSourceAware {
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  @NotNull ModPositioningNamingFamily<? extends BasicModArgument> getArguments();

  /** The argument that holds the routine's result, created where it has none yet. */
  @NotNull BasicModArgument createOrGetReturnArgument();
}
