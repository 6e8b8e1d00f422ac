package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicRoutine extends BasicOverloadable, BasicSourceAware {
  @NotNull DasRoutine.Kind getRoutineKind();

  /** The routine's arguments in their order, the one that holds its result among them. */
  @NotNull NamingFamily<? extends BasicArgument> getArguments();

  /** The argument that holds the routine's result, or null. */
  default @Nullable BasicArgument getReturnArgument() {
    for (BasicArgument argument : getArguments()) {
      if (argument.getArgumentDirection() == ArgumentDirection.RETURN) return argument;
    }
    return null;
  }
}
