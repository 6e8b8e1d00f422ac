package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.Set;

/** A rewrite rule of a table or view: ALSO or INSTEAD, the event it fires on and its WHERE condition. */
public interface PgGPlumBaseRule extends BasicModNamedElement, BasicModSourceAware, BasicModIdentifiedElement {
  @Nullable TrigTurn getTurn();
  void setTurn(@Nullable TrigTurn turn);
  @NotNull Set<TrigEvent> getEvents();
  void setEvents(@NotNull Set<TrigEvent> events);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
}
