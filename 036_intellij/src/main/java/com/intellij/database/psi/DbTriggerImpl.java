/*
 * Wraps a model trigger under its table element: the table is the parent given at construction,
 * while the events, turn and condition are read from the wrapped trigger on each call.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTrigger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table's trigger or rule as the code model shows it. */
public class DbTriggerImpl extends DbElementImpl<DasTrigger, DbTable> implements DbTableChild, DasTrigger {
  public DbTriggerImpl(DbTable parent, @NotNull DasTrigger delegate) {
    super(parent, delegate);
  }

  @Override
  public @Nullable DbTable getTable() {
    return myParent;
  }

  @Override
  public @NotNull java.util.Set<com.intellij.database.model.TrigEvent> getEvents() {
    return myDelegate.getEvents();
  }

  @Override
  public @Nullable com.intellij.database.model.TrigTurn getTurn() {
    return myDelegate.getTurn();
  }

  @Override
  public @Nullable String getCondition() {
    return myDelegate.getCondition();
  }
}
