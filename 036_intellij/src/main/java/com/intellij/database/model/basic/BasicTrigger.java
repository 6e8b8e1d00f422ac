package com.intellij.database.model.basic;

import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface BasicTrigger extends BasicNamedElement, BasicSourceAware {
  @Nullable TrigTurn getTurn();

  @NotNull Set<TrigEvent> getEvents();
}
