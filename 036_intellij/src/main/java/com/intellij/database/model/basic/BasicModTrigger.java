/*
 * Settable trigger: its turn, its firing events, its WHEN condition and its column list, with
 * source text handled through BasicModSourceAware.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

public interface BasicModTrigger extends BasicTrigger, BasicModNamedElement, BasicModSourceAware {
  BasicMetaProperty<TrigTurn> TURN =
    BasicMetaProperty.of("turn", BasicTrigger.class, "getTurn", BasicModTrigger.class, "setTurn", TrigTurn.class);
  /**
   * The raw Set.class and List.class serve as the value classes, since a class literal cannot name
   * the element type.
   */
  BasicMetaProperty<Set<TrigEvent>> EVENTS =
    BasicMetaProperty.of("events", BasicTrigger.class, "getEvents", BasicModTrigger.class, "setEvents", Set.class);

  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", BasicTrigger.class, "getCondition", BasicModTrigger.class, "setCondition", String.class);
  BasicMetaProperty<List<String>> COL_NAMES =
    BasicMetaProperty.of("colNames", BasicTrigger.class, "getColNames", BasicModTrigger.class, "setColNames", List.class);

  void setTurn(@Nullable TrigTurn turn);

  /**
   * getCols maps these names through the parent table's columns and drops any name that matches no
   * column.
   */
  void setColNames(@Nullable List<String> colNames);

  void setCondition(@Nullable String condition);

  void setEvents(@NotNull Set<TrigEvent> events);
}
