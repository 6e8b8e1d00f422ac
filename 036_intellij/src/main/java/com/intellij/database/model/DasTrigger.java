package com.intellij.database.model;

/** A trigger (or rule) of a table. */
public interface DasTrigger extends DasTableChild {
  @org.jetbrains.annotations.NotNull java.util.Set<TrigEvent> getEvents();

  @org.jetbrains.annotations.Nullable TrigTurn getTurn();

  /** The condition on which the trigger fires (its WHEN). */
  @org.jetbrains.annotations.Nullable String getCondition();
}
