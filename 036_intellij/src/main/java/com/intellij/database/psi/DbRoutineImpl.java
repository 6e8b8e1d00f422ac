package com.intellij.database.psi;

import com.intellij.database.model.DasRoutine;
import org.jetbrains.annotations.NotNull;

/** A function or procedure as the code model shows it. */
public class DbRoutineImpl extends DbElementImpl<DasRoutine, DbElement> implements DbRoutine {
  public DbRoutineImpl(DbElement parent, @NotNull DasRoutine delegate) {
    super(parent, delegate);
  }
}
