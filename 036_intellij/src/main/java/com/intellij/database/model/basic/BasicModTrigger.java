package com.intellij.database.model.basic;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface BasicModTrigger extends BasicTrigger, BasicModNamedElement, BasicModSourceAware {
  void setTurn(@Nullable TrigTurn turn);

  void setEvents(@NotNull Set<TrigEvent> events);
}
