package com.intellij.database.model.basic;

import java.util.List;
import com.intellij.util.containers.JBIterable;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface BasicTrigger extends BasicNamedElement, BasicSourceAware {
  /** The names of the columns an update trigger fires on. */
  @NotNull List<String> getColNames();

  /** Those columns of the trigger's table. */
  default @NotNull JBIterable<? extends BasicLikeColumn> getCols() {
    BasicElement table = getParent();
    if (!(table instanceof BasicLikeTable)) return JBIterable.empty();
    NamingFamily<? extends BasicLikeColumn> columns = ((BasicLikeTable)table).getColumns();
    return JBIterable.from(getColNames()).map(columns::get).filter(java.util.Objects::nonNull);
  }

  @Nullable TrigTurn getTurn();

  /** The condition on which the trigger fires (its WHEN). */
  @Nullable String getCondition();

  @NotNull Set<TrigEvent> getEvents();
}
