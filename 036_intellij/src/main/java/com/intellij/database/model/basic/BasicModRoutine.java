/*
 * Settable routine: its kind, its source text length through BasicModSourceAware, and its
 * arguments as a positioned naming family, from which it fetches or creates the argument that
 * carries the result.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;

public interface BasicModRoutine extends BasicRoutine, BasicModNamedElement, BasicModSourceAware {
  BasicMetaProperty<DasRoutine.Kind> ROUTINE_KIND =
    BasicMetaProperty.of("routineKind", BasicRoutine.class, "getRoutineKind", BasicModRoutine.class, "setRoutineKind", DasRoutine.Kind.class);

  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  @NotNull ModPositioningNamingFamily<? extends BasicModArgument> getArguments();

  /** The argument that holds the routine's result, created where it has none yet. */
  default @NotNull BasicModArgument createOrGetReturnArgument() {
    ModPositioningNamingFamily<? extends BasicModArgument> arguments = getArguments();
    // The first argument whose direction is RETURN wins, as in getReturnArgument on the read side.
    for (BasicModArgument argument : arguments) {
      if (argument.getArgumentDirection() == ArgumentDirection.RETURN) return argument;
    }
    // With none found, asks the family for an element at position 0 with an empty name and marks
    // it RETURN, so the result argument stands first; a later call then finds it in the loop
    // above.
    BasicModArgument argument = arguments.renewAt((short)0, "");
    argument.setArgumentDirection(ArgumentDirection.RETURN);
    return argument;
  }
}
