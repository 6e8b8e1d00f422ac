/*
 * Wraps a model routine so it can sit in the code model under a parent element; its kind,
 * arguments, return argument and package name are all read from the wrapped routine on each call.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function or procedure as the code model shows it. */
public class DbRoutineImpl extends DbElementImpl<DasRoutine, DbElement> implements DbRoutine {
  public DbRoutineImpl(DbElement parent, @NotNull DasRoutine delegate) {
    super(parent, delegate);
  }

  @Override
  public @NotNull Kind getRoutineKind() {
    return getDelegate().getRoutineKind();
  }

  @Override
  public @NotNull JBIterable<? extends DasArgument> getArguments() {
    return getDelegate().getArguments();
  }

  @Override
  public @Nullable DasArgument getReturnArgument() {
    return getDelegate().getReturnArgument();
  }

  @Override
  public @Nullable String getPackageName() {
    return getDelegate().getPackageName();
  }
}
